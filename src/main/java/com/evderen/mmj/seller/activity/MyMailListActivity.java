/*
 * Loads the user's contacts from the server and shows them in a letter-indexed list, with contacts
 * packed into rows of up to three. onCreate finds the views and calls loadContacts, and the
 * response arrives in onDataLoaded. That method turns the typed result back into JSON and runs
 * parseContacts, then groupByLetter, for each key from A to Z and then "#". It then sorts the rows
 * with SortComparator and either builds the adapter or swaps its sections. A successful delete
 * reloads the whole list, a share requests the connect list again, and an add only shows a toast;
 * a failure of any of these four requests shows a toast.
 */
package com.evderen.mmj.seller.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.adapter.InviteContactsAdapter;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.MyContactsResult;
import com.evderen.mmj.seller.model.SortModel;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.SortComparator;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.LettersOverlayListView;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.NoDataWarn;
import com.evderen.mmj.seller.view.TitleBarTheme;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.google.gson.Gson;

/**
 * 我的邮件列表
 */
public class MyMailListActivity extends BaseNetActivity implements InviteContactsAdapter.OnDeleteListener, InviteContactsAdapter.OnInviteListener {

    private final String tag = "MyMailListActivity";
    private NoDataWarn noDataWarn;
    private TitleBarTheme titleBar;
    private LoadingView loadingView;
    /**
     * Read from the local cache by loadContacts and reused as the request parameter when the
     * connect list is requested again after a share.
     */
    private String mobile;

    /**
     * Must exist before the first address-list response arrives, because onDataLoaded sorts with
     * it.
     */
    private SortComparator pinyinComparator;//排序比较器
    LettersOverlayListView contactsListView;//联系人列表
    InviteContactsAdapter adapter;//适配器
    /**
     * Each entry is one row of one to three contacts sharing a first letter. The list is rebuilt
     * on every address-list response and handed to the adapter as its sections.
     */
    private List<List<SortModel>> sortedContacts;//通讯录分组集合
    /**
     * Scratch list that groupByLetter recreates on every call, so after parsing it holds only the
     * rows of the last letter processed.
     */
    private List<List<SortModel>> letterGroups;//首字母姓名分组联系人


    @Override
    protected final void onDataLoaded(String resultURL, BaseResult result, Object parameter) {
        // Hidden before branching, so every response, including the early return for missing data,
        // clears the spinner.
        loadingView.hide();

        //通讯录数据
        if (AppUtils.equalsNotNull("/app/member/connect/adressList", resultURL)) {
            MyContactsResult contactsResult = (MyContactsResult) result;
            Gson gson = new Gson();
            if (contactsResult != null) {
                // Serialises the typed result back into JSON so the per-letter arrays under "data"
                // can be read by key with org.json.
                String json = gson.toJson(contactsResult, MyContactsResult.class);
                // A fresh list on each response, so a reload replaces the old rows instead of
                // adding to them.
                sortedContacts = new ArrayList<List<SortModel>>();
                JSONObject dataJson = null;
                try {
                    dataJson = new JSONObject(json).optJSONObject("data");
                    // Without a "data" object only the empty-state warning is shown; an existing
                    // adapter keeps its previous sections.
                    if (dataJson == null) {
                        noDataWarn.setVisibility(View.VISIBLE);
                        contactsListView.setVisibility(View.GONE);
                        return;
                    }
                    // A letter key is processed only when its array exists and is non-empty;
                    // missing letters add no rows. Letters are appended A to Z and then "#",
                    // before the sort below reorders them.
                    if (dataJson.optJSONArray("A") != null && dataJson.optJSONArray("A").length() > 0) {
                        groupByLetter(parseContacts(dataJson.optJSONArray("A")), "A");
                    }
                    if (dataJson.optJSONArray("B") != null && dataJson.optJSONArray("B").length() > 0) {
                        groupByLetter(parseContacts(dataJson.optJSONArray("B")), "B");
                    }
                    if (dataJson.optJSONArray("C") != null && dataJson.optJSONArray("C").length() > 0) {
                        groupByLetter(parseContacts(dataJson.optJSONArray("C")), "C");
                    }
                    if (dataJson.optJSONArray("D") != null && dataJson.optJSONArray("D").length() > 0) {
                        groupByLetter(parseContacts(dataJson.optJSONArray("D")), "D");
                    }
                    if (dataJson.optJSONArray("E") != null && dataJson.optJSONArray("E").length() > 0) {
                        groupByLetter(parseContacts(dataJson.optJSONArray("E")), "E");
                    }
                    if (dataJson.optJSONArray("F") != null && dataJson.optJSONArray("F").length() > 0) {
                        groupByLetter(parseContacts(dataJson.optJSONArray("F")), "F");
                    }
                    if (dataJson.optJSONArray("G") != null && dataJson.optJSONArray("G").length() > 0) {
                        groupByLetter(parseContacts(dataJson.optJSONArray("G")), "G");
                    }
                    if (dataJson.optJSONArray("H") != null && dataJson.optJSONArray("H").length() > 0) {
                        groupByLetter(parseContacts(dataJson.optJSONArray("H")), "H");
                    }
                    if (dataJson.optJSONArray("I") != null && dataJson.optJSONArray("I").length() > 0) {
                        groupByLetter(parseContacts(dataJson.optJSONArray("I")), "I");
                    }
                    if (dataJson.optJSONArray("J") != null && dataJson.optJSONArray("J").length() > 0) {
                        groupByLetter(parseContacts(dataJson.optJSONArray("J")), "J");
                    }
                    if (dataJson.optJSONArray("K") != null && dataJson.optJSONArray("K").length() > 0) {
                        groupByLetter(parseContacts(dataJson.optJSONArray("K")), "K");
                    }
                    if (dataJson.optJSONArray("L") != null && dataJson.optJSONArray("L").length() > 0) {
                        groupByLetter(parseContacts(dataJson.optJSONArray("L")), "L");
                    }
                    if (dataJson.optJSONArray("M") != null && dataJson.optJSONArray("M").length() > 0) {
                        groupByLetter(parseContacts(dataJson.optJSONArray("M")), "M");
                    }
                    if (dataJson.optJSONArray("N") != null && dataJson.optJSONArray("N").length() > 0) {
                        groupByLetter(parseContacts(dataJson.optJSONArray("N")), "N");
                    }
                    if (dataJson.optJSONArray("O") != null && dataJson.optJSONArray("O").length() > 0) {
                        groupByLetter(parseContacts(dataJson.optJSONArray("O")), "O");
                    }
                    if (dataJson.optJSONArray("P") != null && dataJson.optJSONArray("P").length() > 0) {
                        groupByLetter(parseContacts(dataJson.optJSONArray("P")), "P");
                    }
                    if (dataJson.optJSONArray("Q") != null && dataJson.optJSONArray("Q").length() > 0) {
                        groupByLetter(parseContacts(dataJson.optJSONArray("Q")), "Q");
                    }
                    if (dataJson.optJSONArray("R") != null && dataJson.optJSONArray("R").length() > 0) {
                        groupByLetter(parseContacts(dataJson.optJSONArray("R")), "R");
                    }
                    if (dataJson.optJSONArray("S") != null && dataJson.optJSONArray("S").length() > 0) {
                        groupByLetter(parseContacts(dataJson.optJSONArray("S")), "S");
                    }
                    if (dataJson.optJSONArray("T") != null && dataJson.optJSONArray("T").length() > 0) {
                        groupByLetter(parseContacts(dataJson.optJSONArray("T")), "T");
                    }
                    if (dataJson.optJSONArray("U") != null && dataJson.optJSONArray("U").length() > 0) {
                        groupByLetter(parseContacts(dataJson.optJSONArray("U")), "U");
                    }
                    if (dataJson.optJSONArray("V") != null && dataJson.optJSONArray("V").length() > 0) {
                        groupByLetter(parseContacts(dataJson.optJSONArray("V")), "V");
                    }
                    if (dataJson.optJSONArray("W") != null && dataJson.optJSONArray("W").length() > 0) {
                        groupByLetter(parseContacts(dataJson.optJSONArray("W")), "W");
                    }
                    if (dataJson.optJSONArray("X") != null && dataJson.optJSONArray("X").length() > 0) {
                        groupByLetter(parseContacts(dataJson.optJSONArray("X")), "X");
                    }
                    if (dataJson.optJSONArray("Y") != null && dataJson.optJSONArray("Y").length() > 0) {
                        groupByLetter(parseContacts(dataJson.optJSONArray("Y")), "Y");
                    }
                    if (dataJson.optJSONArray("Z") != null && dataJson.optJSONArray("Z").length() > 0) {
                        groupByLetter(parseContacts(dataJson.optJSONArray("Z")), "Z");
                    }
                    if (dataJson.optJSONArray("#") != null && dataJson.optJSONArray("#").length() > 0) {
                        groupByLetter(parseContacts(dataJson.optJSONArray("#")), "#");
                    }

                    // Reached only when parsing got through every letter without a JSONException.
                    noDataWarn.setVisibility(View.GONE);
                    contactsListView.setVisibility(View.VISIBLE);
                    // 根据a-z进行排序源数据
                    Collections.sort(sortedContacts, pinyinComparator);
                    // The first response inflates the header and creates the adapter; later
                    // responses, such as the reload after a delete, only replace its sections and
                    // refresh.
                    if (adapter == null) {
                        View headView = getLayoutInflater().inflate(R.layout.item_contacts_header, contactsListView, false);
                        contactsListView.setHeaderView(headView);
                        adapter = new InviteContactsAdapter(contactsListView.getmOverlayListView(), MyMailListActivity.this, sortedContacts, hashCode());
                        adapter.notifyDataSetChanged();
                        // Lets the adapter call back into this activity's delete and invite
                        // handlers.
                        adapter.onDeleteListener = this;
                        adapter.onInviteListener = this;
                        contactsListView.setAdapter(adapter);
                    } else {
                        adapter.sections = sortedContacts;
                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }//删除通信录联系人
        else if (AppUtils.equalsNotNull("/app/friend/delete", resultURL)) {
            // Success toasts in this method all pass 1, and onDataError's toasts all pass 2.
            ToastUtil.showColoredToast(MyMailListActivity.this, result.msg, 1);
            // Fetches the whole list again, so the deleted contact drops out when the new response
            // is regrouped.
            loadContacts();
        }
        //分享给用户
        else if (AppUtils.equalsNotNull("/app/feed/shareuser", resultURL)) {
            ToastUtil.showColoredToast(MyMailListActivity.this, result.msg, 1);
            addRequest(ApiClient.getInstance(context).getConnectList(hashCode(), mobile));
        } else if (AppUtils.equalsNotNull("/app/friend/add", resultURL)) {
            ToastUtil.showColoredToast(MyMailListActivity.this, result.msg, 1);
        }

    }

    @Override
    protected final void onDataError(String errorAPI, ResultCode errorCode, BaseResult result, Object parameter) {
        loadingView.hide();
        if (AppUtils.equalsNotNull("/app/member/connect/adressList", errorAPI)) {
            // For a NORMAL_FAIL the server's own msg is shown; any other code shows the generic
            // network error string. The other three requests repeat this pattern.
            if (errorCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(MyMailListActivity.this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(MyMailListActivity.this, getString(R.string.net_request_error_toast), 2);
            }

        } else if (AppUtils.equalsNotNull("/app/friend/delete", errorAPI)) {
            if (errorCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(MyMailListActivity.this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(MyMailListActivity.this, getString(R.string.net_request_error_toast), 2);
            }
        } else if (AppUtils.equalsNotNull("/app/feed/shareuser", errorAPI)) {
            if (errorCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(MyMailListActivity.this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(MyMailListActivity.this, getString(R.string.net_request_error_toast), 2);
            }
        } else if (AppUtils.equalsNotNull("/app/friend/add", errorAPI)) {
            if (errorCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(MyMailListActivity.this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(MyMailListActivity.this, getString(R.string.net_request_error_toast), 2);
            }
        }
    }

    //根据对应的key解析所有的姓名
    private static List<SortModel> parseContacts(JSONArray arrA) {
        // Builds one SortModel per array element. optString gives "" for a missing field, but
        // "type" is read with getString: an element without it, or one that is not an object,
        // throws. That exception is logged and only that element is skipped, and the loop
        // continues.
        List<SortModel> list = new ArrayList<SortModel>();
        for (int i = 0; i < arrA.length(); i++) {
            try {
                JSONObject contracts = arrA.getJSONObject(i);
                SortModel sortModel = new SortModel();
                sortModel.setNickname(contracts.optString("nickname"));
                sortModel.setMobile(contracts.optString("mobile"));
                sortModel.setUid(contracts.optString("uid"));
                sortModel.setAvatar(contracts.optString("avatar"));
                sortModel.setType(contracts.getString("type"));
                sortModel.setTypename(contracts.optString("typename"));
                sortModel.setBookstr(contracts.optString("bookstr"));
                list.add(sortModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Splits one letter's contacts into rows of three and stamps the letter on each contact.
     * Example with five contacts: i=0 starts [c0], i=1 and i=2 join it, and because 2%3==2 the row
     * [c0,c1,c2] is stored. i=3 starts [c3], and i=4 joins it and, being the last index, stores
     * [c3,c4]. The result is two rows. An empty list stores nothing.
     */
    private void groupByLetter(List<SortModel> list, String letter) {
        if (list == null)
            return;
        letterGroups = new ArrayList<>();

        List<SortModel> group = null;
        for (int i = 0; i < list.size(); i++) {
            // The comparator and the adapter's letter index can read this letter from each
            // contact.
            list.get(i).setSortLetters(letter);
            if (i % 3 == 0) {//每三个一组
                group = new ArrayList<>();
                group.add(list.get(i));
            } else {
                group.add(list.get(i));
            }
            // A row is stored when it reaches three contacts, or at the last contact so a shorter
            // final row is not lost.
            if (i % 3 == 2) {
                letterGroups.add(group);
            } else if (i == list.size() - 1 && i % 3 != 2)//处理不被三整除的剩余数
            {
                letterGroups.add(group);
            }
        }
        // Requires sortedContacts to be non-null, which onDataLoaded ensures before calling this
        // method.
        sortedContacts.addAll(letterGroups);
    }


    private void loadContacts() {
        LocalCacheStore.getInstance(this);
        // Defaults to an empty string when no mobile is cached; the value is sent with the request
        // and kept for the share refresh.
        mobile = LocalCacheStore.getString("mobile", "");
        // Hidden again in onDataLoaded or onDataError once this request answers.
        loadingView.show();
        // hashCode tags the request with this activity, and MyContactsResult is the class the
        // response is parsed into.
        addRequest(ApiClient.getInstance(context).sendRequest(null, "/app/member/connect/adressList", hashCode(),
                new RequestParams().put("mobile", mobile), MyContactsResult.class, false));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_myaddress);
        ButterKnife.bind(this);

        pinyinComparator = new SortComparator();

        // The views must be found before loadContacts runs, because its response handlers use
        // loadingView, noDataWarn and contactsListView.
        titleBar = (TitleBarTheme) findViewById(R.id.titlebar);
        contactsListView = (LettersOverlayListView) findViewById(R.id.contacts_listview);
        noDataWarn = (NoDataWarn) findViewById(R.id.collection_warn);
        noDataWarn.setText(R.string.refresh_nodata_maillist);
        contactsListView.getmOverlayListView().setSelector(new ColorDrawable(0x00000000)); // 点击时透明色背景
        loadingView = (LoadingView) findViewById(R.id.loadingView);

        titleBar.setLeftIconAndTitle(R.mipmap.goback, getString(R.string.my_mail_list), new MyMailListBackListener(this));

        contactsListView.setOnTouchingLetterChangedListener(new MyMailListLetterListener(this));

        // Called last, after every view and the comparator are ready.
        loadContacts();

    }

    @Override
    public void onPause() {
        super.onPause();
        com.c.a.b_2.b(tag);
        com.c.a.b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.c.a.b_2.a(tag);
        com.c.a.b_2.b(this);
    }
}
