/*
 * Shows the user's contacts from the server as an alphabetical list whose rows each hold up to
 * three people. onCreate binds the views and calls loadFriendList, which sends the friendList
 * request with the stored mobile number. onDataLoaded turns the reply back into JSON and reads the
 * "data" object letter by letter, from A to Z and then "#". Each letter's array becomes SortModel
 * objects that are cut into rows and added to sectionedContacts; the rows are then sorted and
 * handed to the adapter. The adapter calls back onDelete and onInvite, and a successful delete
 * loads the whole list again.
 */
package com.evderen.mmj.seller.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.tracking.analytics.AnalyticsAgent;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.adapter.ContactsAdapter;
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

public class MyFriendsActivity extends BaseNetActivity implements ContactsAdapter.OnDeleteListener, ContactsAdapter.OnInviteListener {

    /**
     * Page name passed to AnalyticsAgent, so that onResume and onPause start and end the same
     * page.
     */
    private final String tag = "MyFriendsActivity";

    private TitleBarTheme titleBar;

    /**
     * Package-private, like adapter below; it is also passed into the adapter's constructor.
     */
    LettersOverlayListView contactsListView;

    private LoadingView loadingView;

    ContactsAdapter adapter;

    private SortComparator pinyinComparator;

    private Button emptyRetryButton;

    private NoDataWarn noDataWarn;

    /**
     * Read from LocalCacheStore in loadFriendList and used again after a share succeeds, when the
     * connect list is requested.
     */
    private String mobile;

    /**
     * Every row of the list in display order, each row a list of one to three contacts. It is
     * rebuilt on each friendList reply, and the adapter gets it either at construction or through
     * adapter.sections.
     */
    private List<List<SortModel>> sectionedContacts;

    /**
     * Rows for the letter that addLetterGroups handled last. It is replaced on every call, and its
     * rows are copied into sectionedContacts.
     */
    private List<List<SortModel>> letterGroups;

    // --------------------------------------------------- override methods ---------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_myfriends);
        // Binds annotated views before the manual findViewById calls below.
        ButterKnife.bind(this);
        pinyinComparator = new SortComparator();
        titleBar = (TitleBarTheme) findViewById(R.id.titlebar);
        contactsListView = (LettersOverlayListView) findViewById(R.id.contacts_listview);
        noDataWarn = (NoDataWarn) findViewById(R.id.collection_warn);
        noDataWarn.setText(R.string.refresh_nodata_friend);
        emptyRetryButton = (Button) findViewById(R.id.btn_empty_mail);
        // ColorDrawable(0) is a fully transparent color, so tapped rows in the inner list show no
        // selector highlight.
        contactsListView.getmOverlayListView().setSelector(new ColorDrawable(0));

        loadingView = (LoadingView) findViewById(R.id.loadingView);
        titleBar.setLeftIconAndTitle(R.mipmap.goback, getString(R.string.mycontacts), new MyFriendsBackListener(this));
        contactsListView.setOnTouchingLetterChangedListener(new MyFriendsLetterListener(this));

        // Runs only after loadingView has been found, because loadFriendList shows it at once.
        loadFriendList();
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd(tag);
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart(tag);
        AnalyticsAgent.onResume(this);
    }


    /**
     * 解析联系人
     *
     * @param jsonArray
     * @return List<SortModel>
     */
    private static List<SortModel> parseSortModels(JSONArray jsonArray) {

        // Each array element is parsed on its own. getString throws JSONException when a key is
        // missing, so an element without any one of the seven keys is skipped and parsing moves
        // on. Example: for three elements where the second has no "avatar", two models come back.
        // The failed model is never added, because add comes after all the setters.
        final List<SortModel> sortModels = new ArrayList<SortModel>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SortModel model = new SortModel();
                model.setNickname(jsonObject.getString("nickname"));
                model.setMobile(jsonObject.getString("mobile"));
                model.setUid(jsonObject.getString("uid"));
                model.setAvatar(jsonObject.getString("avatar"));
                model.setType(jsonObject.getString("type"));
                model.setTypename(jsonObject.getString("typename"));
                model.setBookstr(jsonObject.getString("bookstr"));
                sortModels.add(model);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sortModels;
    }

    /**
     * 每三个联系人分为一组
     *
     * @param sortModels
     */
    private void addLetterGroups(List<SortModel> sortModels, String letter) {
        // Cuts one letter's contacts into rows of three, in order, and stamps each contact with
        // that letter. It needs sectionedContacts to be non-null, which onDataLoaded ensures
        // before any call. A null list adds nothing.
        List<SortModel> temp = null;
        if (sortModels != null) {

            letterGroups = new ArrayList<List<SortModel>>();

            for (int j = 0; j < sortModels.size(); j++) {

                // The letter comes from the JSON key, not from the contact's name; the "#" group
                // gets "#".
                sortModels.get(j).setSortLetters(letter);
                // A row starts at every index divisible by three. Trace with 5 contacts: j=0
                // starts [c0], j=1 and j=2 fill it and j=2 closes it; j=3 starts [c3], and j=4
                // fills it and closes it as the last index. The result is [[c0,c1,c2],[c3,c4]].
                if (j % 3 == 0) {
                    temp = new ArrayList<>();
                    temp.add(sortModels.get(j));
                } else {
                    temp.add(sortModels.get(j));
                }
                if (j % 3 == 2) {
                    letterGroups.add(temp);
                } else if (j == sortModels.size() - 1 && j % 3 != 2) {     //最后一组不足三个
                    letterGroups.add(temp);
                }
            }

            sectionedContacts.addAll(letterGroups);
        }
    }

    // --------------------------------------------------- 进行网络请求 ---------------------------------------------------

    /**
     * 加载好友列表
     */
    private void loadFriendList() {
        LocalCacheStore.getInstance(this);
        // Falls back to an empty string when no mobile is stored, and the request is still sent.
        mobile = LocalCacheStore.getString("mobile", "");
        // Stays visible until onDataLoaded or onDataError hides it.
        loadingView.show();
        // The activity's hashCode goes with the request, and the reply comes back to onDataLoaded
        // or onDataError with this path as url.
        addRequest(ApiClient.getInstance(context).sendRequest(null, "/app/member/connect/friendList", hashCode(),
                new RequestParams().put("mobile", mobile), MyContactsResult.class, false));
    }

    /**
     * 删除好友
     *
     * @param uid 好友id
     */
    @Override
    public final void onDelete(String uid) {

        // Unlike loadFriendList, this request is not passed to addRequest. Its reply is handled by
        // the "/app/friend/delete" branch of onDataLoaded, which reloads the list.
        loadingView.show();
        ApiClient.getInstance(context).sendRequest(null, "/app/friend/delete", hashCode(),
                new RequestParams().put("targetuid", uid), BaseResult.class, false);
    }

    /**
     * 邀请好友
     */
    @Override
    public final void onInvite(String uid) {

        // The reply is expected under "/app/feed/shareuser", where a success sends a connect-list
        // request for the stored mobile.
        loadingView.show();
        ApiClient.getInstance(context).shareUser(hashCode(), uid);
    }

    // --------------------------------------------------- 处理网络请求结果 ---------------------------------------------------

    @Override
    protected final void onDataLoaded(String url, BaseResult result, Object userData) {
        // Hides the loading view for every reply, whichever branch handles it.
        loadingView.hide();
        if (AppUtils.equalsNotNull("/app/member/connect/friendList", url)) {
            // The cast holds because loadFriendList asks for MyContactsResult.class on this path.
            MyContactsResult myContactsResult = (MyContactsResult) result;
            Gson gson = new Gson();
            if (myContactsResult != null) {
                // The typed result is turned back into JSON text so that "data" can be read as an
                // object keyed by letter.
                String jsonStr = gson.toJson(myContactsResult, MyContactsResult.class);
                // A new list on every load, so rows from an earlier load are not carried over.
                sectionedContacts = new ArrayList<List<SortModel>>();
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONObject jsonObject1 = jsonObject.optJSONObject("data");

                    //解析为SortModel 并添加
                    if (jsonObject1 == null) {
                        emptyRetryButton.setVisibility(View.VISIBLE);
                        contactsListView.setVisibility(View.GONE);
                        emptyRetryButton.setOnClickListener(new MyFriendsMailClickListener(this));
                        return;
                    }
                    // A letter whose array is missing or empty adds no rows. Letters are appended
                    // in the order A to Z and then "#", before the sort below.
                    if (jsonObject1.optJSONArray("A") != null) {
                        if (jsonObject1.optJSONArray("A").length() > 0) {
                            addLetterGroups(parseSortModels(jsonObject1.optJSONArray("A")), "A");
                        }
                    }

                    if (jsonObject1.optJSONArray("B") != null) {
                        if (jsonObject1.optJSONArray("B").length() > 0) {
                            addLetterGroups(parseSortModels(jsonObject1.optJSONArray("B")), "B");
                        }
                    }

                    if (jsonObject1.optJSONArray("C") != null) {
                        if (jsonObject1.optJSONArray("C").length() > 0) {
                            addLetterGroups(parseSortModels(jsonObject1.optJSONArray("C")), "C");
                        }
                    }

                    if (jsonObject1.optJSONArray("D") != null) {
                        if (jsonObject1.optJSONArray("D").length() > 0) {
                            addLetterGroups(parseSortModels(jsonObject1.optJSONArray("D")), "D");
                        }
                    }

                    if (jsonObject1.optJSONArray("E") != null) {
                        if (jsonObject1.optJSONArray("E").length() > 0) {
                            addLetterGroups(parseSortModels(jsonObject1.optJSONArray("E")), "E");
                        }
                    }

                    if (jsonObject1.optJSONArray("F") != null) {
                        if (jsonObject1.optJSONArray("F").length() > 0) {
                            addLetterGroups(parseSortModels(jsonObject1.optJSONArray("F")), "F");
                        }
                    }

                    if (jsonObject1.optJSONArray("G") != null) {
                        if (jsonObject1.optJSONArray("G").length() > 0) {
                            addLetterGroups(parseSortModels(jsonObject1.optJSONArray("G")), "G");
                        }
                    }

                    if (jsonObject1.optJSONArray("H") != null) {
                        if (jsonObject1.optJSONArray("H").length() > 0) {
                            addLetterGroups(parseSortModels(jsonObject1.optJSONArray("H")), "H");
                        }
                    }

                    if (jsonObject1.optJSONArray("I") != null) {
                        if (jsonObject1.optJSONArray("I").length() > 0) {
                            //从接口里拿到JSONArray 并解析成 SortModel对象 封包  并加到sectionedContacts里
                            addLetterGroups(parseSortModels(jsonObject1.optJSONArray("I")), "I");
                        }
                    }

                    if (jsonObject1.optJSONArray("J") != null) {
                        if (jsonObject1.optJSONArray("J").length() > 0) {
                            addLetterGroups(parseSortModels(jsonObject1.optJSONArray("J")), "J");
                        }
                    }

                    if (jsonObject1.optJSONArray("K") != null) {
                        if (jsonObject1.optJSONArray("K").length() > 0) {
                            addLetterGroups(parseSortModels(jsonObject1.optJSONArray("K")), "K");
                        }
                    }

                    if (jsonObject1.optJSONArray("L") != null) {
                        if (jsonObject1.optJSONArray("L").length() > 0) {
                            addLetterGroups(parseSortModels(jsonObject1.optJSONArray("L")), "L");
                        }
                    }

                    if (jsonObject1.optJSONArray("M") != null) {
                        if (jsonObject1.optJSONArray("M").length() > 0) {
                            addLetterGroups(parseSortModels(jsonObject1.optJSONArray("M")), "M");
                        }
                    }

                    if (jsonObject1.optJSONArray("N") != null) {
                        if (jsonObject1.optJSONArray("N").length() > 0) {
                            addLetterGroups(parseSortModels(jsonObject1.optJSONArray("N")), "N");
                        }
                    }

                    if (jsonObject1.optJSONArray("O") != null) {
                        if (jsonObject1.optJSONArray("O").length() > 0) {
                            addLetterGroups(parseSortModels(jsonObject1.optJSONArray("O")), "O");
                        }
                    }

                    if (jsonObject1.optJSONArray("P") != null) {
                        if (jsonObject1.optJSONArray("P").length() > 0) {
                            addLetterGroups(parseSortModels(jsonObject1.optJSONArray("P")), "P");
                        }
                    }

                    if (jsonObject1.optJSONArray("Q") != null) {
                        if (jsonObject1.optJSONArray("Q").length() > 0) {
                            addLetterGroups(parseSortModels(jsonObject1.optJSONArray("Q")), "Q");
                        }
                    }

                    if (jsonObject1.optJSONArray("R") != null) {
                        if (jsonObject1.optJSONArray("R").length() > 0) {
                            addLetterGroups(parseSortModels(jsonObject1.optJSONArray("R")), "R");
                        }
                    }

                    if (jsonObject1.optJSONArray("S") != null) {
                        if (jsonObject1.optJSONArray("S").length() > 0) {
                            addLetterGroups(parseSortModels(jsonObject1.optJSONArray("S")), "S");
                        }
                    }

                    if (jsonObject1.optJSONArray("T") != null) {
                        if (jsonObject1.optJSONArray("T").length() > 0) {
                            addLetterGroups(parseSortModels(jsonObject1.optJSONArray("T")), "T");
                        }
                    }

                    if (jsonObject1.optJSONArray("U") != null) {
                        if (jsonObject1.optJSONArray("U").length() > 0) {
                            addLetterGroups(parseSortModels(jsonObject1.optJSONArray("U")), "U");
                        }
                    }

                    if (jsonObject1.optJSONArray("V") != null) {
                        if (jsonObject1.optJSONArray("V").length() > 0) {
                            addLetterGroups(parseSortModels(jsonObject1.optJSONArray("V")), "V");
                        }
                    }

                    if (jsonObject1.optJSONArray("W") != null) {
                        if (jsonObject1.optJSONArray("W").length() > 0) {
                            addLetterGroups(parseSortModels(jsonObject1.optJSONArray("W")), "W");
                        }
                    }

                    if (jsonObject1.optJSONArray("X") != null) {
                        if (jsonObject1.optJSONArray("X").length() > 0) {
                            addLetterGroups(parseSortModels(jsonObject1.optJSONArray("X")), "X");
                        }
                    }

                    if (jsonObject1.optJSONArray("Y") != null) {
                        if (jsonObject1.optJSONArray("Y").length() > 0) {
                            addLetterGroups(parseSortModels(jsonObject1.optJSONArray("Y")), "Y");
                        }
                    }

                    if (jsonObject1.optJSONArray("Z") != null) {
                        if (jsonObject1.optJSONArray("Z").length() > 0) {
                            addLetterGroups(parseSortModels(jsonObject1.optJSONArray("Z")), "Z");
                        }
                    }

                    if (jsonObject1.optJSONArray("#") != null) {
                        if (jsonObject1.optJSONArray("#").length() > 0) {
                            addLetterGroups(parseSortModels(jsonObject1.optJSONArray("#")), "#");
                        }
                    }

                    // Reached even when every letter array was empty, so the list is shown with
                    // zero rows.
                    noDataWarn.setVisibility(View.GONE);
                    contactsListView.setVisibility(View.VISIBLE);

                    // Orders whole rows, not single contacts, using the SortComparator made in
                    // onCreate.
                    Collections.sort(sectionedContacts, pinyinComparator);

                    // On the first load the header and adapter are created once. Later loads keep
                    // the adapter, swap in the new rows and redraw the letter overlay.
                    if (adapter == null) {
                        View header = getLayoutInflater().inflate(R.layout.item_contacts_header, contactsListView, false);
                        contactsListView.setHeaderView(header);
                        adapter = new ContactsAdapter(contactsListView.getmOverlayListView(), this, sectionedContacts, hashCode(), contactsListView);
                        adapter.notifyDataSetChanged();
                        // The adapter's delete and invite actions reach this activity through
                        // these two fields.
                        adapter.onDeleteListener = this;
                        adapter.onInviteListener = this;
                        contactsListView.setAdapter(adapter);


                    } else {
                        // The new list replaces the old one by reference, so the adapter has to be
                        // notified before it shows the change.
                        adapter.sections = sectionedContacts;
                        adapter.notifyDataSetChanged();
                        adapter.letterOverlay.invalidate();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (AppUtils.equalsNotNull("/app/friend/delete", url)) {
            // Shows the server's message for the delete.
            ToastUtil.showColoredToast(this, result.msg, 1);

            // Fetches the whole list again, so the deleted contact disappears and the rows are
            // regrouped.
            loadFriendList();  //重新进行获取
        } else if (AppUtils.equalsNotNull("/app/feed/shareuser", url)) {
            ToastUtil.showColoredToast(this, result.msg, 1);
            // Uses the mobile saved by the last loadFriendList. This request is registered with
            // addRequest.
            addRequest(ApiClient.getInstance(context).getConnectList(hashCode(), mobile));
        }else if(AppUtils.equalsNotNull("/app/friend/add", url)){
            // Only shows the message; the list is not reloaded.
            ToastUtil.showColoredToast(this, result.msg, 1);
        }
    }


    @Override
    protected final void onDataError(String url, ResultCode resultCode, BaseResult result, Object userData) {
        loadingView.hide();
        if (AppUtils.equalsNotNull("/app/member/connect/friendList", url)) {
            if (resultCode == ResultCode.NORMAL_FAIL) {
                // Assumes a NORMAL_FAIL reply carries a non-null result whose msg can be shown.
                ToastUtil.showColoredToast(this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(this, this.getString(R.string.net_request_error_toast), 2);
            }
        } else if (AppUtils.equalsNotNull("/app/friend/delete", url)) {
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(this, this.getString(R.string.net_request_error_toast), 2);
            }
        } else if (AppUtils.equalsNotNull("/app/feed/shareuser", url)) {
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(this, this.getString(R.string.net_request_error_toast), 2);
            }
        } else if (AppUtils.equalsNotNull("/app/friend/add", url)) {
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(this, this.getString(R.string.net_request_error_toast), 2);
            }
        }
    }
}
