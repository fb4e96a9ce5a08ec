/*
 * Shows the user's contacts as rows of up to three people, grouped under index letters and fetched
 * from the server. onCreate sets up the views and calls loadContacts, which queues the
 * connect-list request. onDataLoaded routes each reply by its API path. For the list reply,
 * onContactsLoaded turns the typed result back into JSON and reads one array per letter key, A to
 * Z and then "#". addLetterGroups cuts each array into rows tagged with their letter, and
 * updateContactList sorts the rows and binds them. Delete and invite taps from the adapter come
 * back through the two listener methods, and their replies show a toast and reload the list.
 */
package com.evderen.mmj.seller.ac;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.BaseNetActivity;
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
import com.evderen.mmj.seller.view.LetterIndexView;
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
 * Implements the adapter's delete and invite listeners, which updateContactList registers so row
 * actions call back into this activity.
 */
public class MyContactsActivity extends BaseNetActivity implements ContactsAdapter.OnDeleteListener, ContactsAdapter.OnInviteListener {
    private final String TAG = "MyContactsActivity";

    LettersOverlayListView contactsListView;
    ContactsAdapter adapter;
    private SortComparator sortComparator;
    private String userToken;
    private NoDataWarn noDataWarn;
    private TitleBarTheme titleBar;
    /**
     * Holds every row for every letter, and each row holds one to three contacts that share a sort
     * letter. onContactsLoaded rebuilds it on each load, and the adapter receives this same list
     * as its sections.
     */
    private List<List<SortModel>> contactGroups;
    /**
     * Holds only the rows of the letter most recently passed to addLetterGroups; each call
     * replaces it.
     */
    private List<List<SortModel>> letterGroups;
    private LoadingView loadingView;

    /**
     * Builds a SortModel from each element of the array. getString throws if a key is missing, so
     * an element that lacks any of the seven keys is logged and skipped while the rest are kept.
     */
    private List<SortModel> parseContacts(JSONArray array) {
        List<SortModel> sourceDateList = new ArrayList<SortModel>();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject obj = array.getJSONObject(i);
                SortModel contactData = new SortModel();
                contactData.setNickname(obj.getString("nickname"));
                contactData.setMobile(obj.getString("mobile"));
                contactData.setUid(obj.getString("uid"));
                contactData.setAvatar(obj.getString("avatar"));
                contactData.setType(obj.getString("type"));
                contactData.setTypename(obj.getString("typename"));
                contactData.setBookstr(obj.getString("bookstr"));

                sourceDateList.add(contactData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sourceDateList;
    }


    /**
     * Sets the sort letter of each contact to index and chunks the list into rows of three. With
     * five contacts, i=0 opens a row, i=2 closes [0,1,2], i=3 opens a row, and i=4 is last, so
     * [3,4] is added: two rows. contactGroups must already be non-null, which onContactsLoaded
     * ensures.
     */
    private void addLetterGroups(List<SortModel> sourceDateList, String index) {
        if (sourceDateList == null) return;

        letterGroups = new ArrayList<List<SortModel>>();
        List<SortModel> item = null;
        for (int i = 0; i < sourceDateList.size(); i++) {
            sourceDateList.get(i).setSortLetters(index);
            if (i % 3 == 0) {
                item = new ArrayList<SortModel>();
                item.add(sourceDateList.get(i));
            } else {
                item.add(sourceDateList.get(i));
            }
            if (i % 3 == 2) {
                letterGroups.add(item);
            } else if (i == sourceDateList.size() - 1 && i % 3 != 2) {
                letterGroups.add(item);
            }
        }

        // Appends this letter's rows after those of earlier letters; the final order comes from
        // the sort in updateContactList.
        contactGroups.addAll(letterGroups);
    }

    /* 初始化 view */
    private void initViews() {
        titleBar = (TitleBarTheme) findViewById(R.id.titlebar);
        contactsListView = (LettersOverlayListView) findViewById(R.id.contacts_listview);
        noDataWarn = (NoDataWarn) findViewById(R.id.collection_warn);

        // A transparent selector stops tapped rows from being highlighted.
        contactsListView.getmOverlayListView().setSelector(new ColorDrawable(0x00000000));

        loadingView = (LoadingView) findViewById(R.id.loadingView);

        titleBar.setLeftIconAndTitle(R.mipmap.goback, getString(R.string.mycontacts), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        contactsListView.setOnTouchingLetterChangedListener(new LetterIndexView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = -1;
                // Finds the first row whose first contact's sort letter starts with the touched
                // character and stops there. If no adapter exists yet or no row matches, position
                // stays -1 and the list does not move.
                for (int i = 0; adapter != null && i < adapter.getCount() && position == -1; i++) if (adapter.sections.get(i).get(0).getSortLetters().charAt(0) == s.charAt(0)) position = i;
                if (position != -1) {
                    contactsListView.setSelection(position);
                }
            }
        });
    }

    /* 从服务器请求列表信息 */
    private void loadContacts() {
        // The cached "mobile" value, or an empty string, is sent as the token and kept in
        // userToken so later reloads reuse it.
        userToken = LocalCacheStore.getInstance(this).getString("mobile", "");
        // The loading view is hidden again in onDataLoaded or onDataError when the reply arrives.
        loadingView.show();
        addRequest(ApiClient.getInstance(context).getConnectList(hashCode(), userToken));
    }

    /**
     * A null result returns without touching the views. The loading view was already hidden by the
     * caller.
     */
    void onContactsLoaded(MyContactsResult result) {
        Gson gson = new Gson();

        if (result == null) return;

        // Serializes the typed result back to JSON so the contacts can be read by their letter
        // keys under "data".
        String jsonString = gson.toJson(result, MyContactsResult.class);

        // A fresh list makes a reload replace the rows instead of adding to the old ones.
        contactGroups = new ArrayList<List<SortModel>>();
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            JSONObject jsonData = jsonObj.optJSONObject("data");

            // With no "data" object, the no-data warning replaces the list and the adapter keeps
            // its old rows.
            if (jsonData == null) {
                noDataWarn.setVisibility(View.VISIBLE);
                contactsListView.setVisibility(View.GONE);
                return;
            }

            // Each letter key is read in turn, then "#". Keys that are absent or hold an empty
            // array add no rows.
            if( jsonData.optJSONArray("A") != null && jsonData.optJSONArray("A").length() > 0 )
                addLetterGroups(parseContacts(jsonData.optJSONArray("A")), "A");
            if( jsonData.optJSONArray("B") != null && jsonData.optJSONArray("B").length() > 0 )
                addLetterGroups(parseContacts(jsonData.optJSONArray("B")), "B");
            if( jsonData.optJSONArray("C") != null && jsonData.optJSONArray("C").length() > 0 )
                addLetterGroups(parseContacts(jsonData.optJSONArray("C")), "C");
            if( jsonData.optJSONArray("D") != null && jsonData.optJSONArray("D").length() > 0 )
                addLetterGroups(parseContacts(jsonData.optJSONArray("D")), "D");
            if( jsonData.optJSONArray("E") != null && jsonData.optJSONArray("E").length() > 0 )
                addLetterGroups(parseContacts(jsonData.optJSONArray("E")), "E");
            if( jsonData.optJSONArray("F") != null && jsonData.optJSONArray("F").length() > 0 )
                addLetterGroups(parseContacts(jsonData.optJSONArray("F")), "F");
            if( jsonData.optJSONArray("G") != null && jsonData.optJSONArray("G").length() > 0 )
                addLetterGroups(parseContacts(jsonData.optJSONArray("G")), "G");
            if( jsonData.optJSONArray("H") != null && jsonData.optJSONArray("H").length() > 0 )
                addLetterGroups(parseContacts(jsonData.optJSONArray("H")), "H");
            if( jsonData.optJSONArray("I") != null && jsonData.optJSONArray("I").length() > 0 )
                addLetterGroups(parseContacts(jsonData.optJSONArray("I")), "I");
            if( jsonData.optJSONArray("J") != null && jsonData.optJSONArray("J").length() > 0 )
                addLetterGroups(parseContacts(jsonData.optJSONArray("J")), "J");
            if( jsonData.optJSONArray("K") != null && jsonData.optJSONArray("K").length() > 0 )
                addLetterGroups(parseContacts(jsonData.optJSONArray("K")), "K");
            if( jsonData.optJSONArray("L") != null && jsonData.optJSONArray("L").length() > 0 )
                addLetterGroups(parseContacts(jsonData.optJSONArray("L")), "L");
            if( jsonData.optJSONArray("M") != null && jsonData.optJSONArray("M").length() > 0 )
                addLetterGroups(parseContacts(jsonData.optJSONArray("M")), "M");
            if( jsonData.optJSONArray("N") != null && jsonData.optJSONArray("N").length() > 0 )
                addLetterGroups(parseContacts(jsonData.optJSONArray("N")), "N");
            if( jsonData.optJSONArray("O") != null && jsonData.optJSONArray("O").length() > 0 )
                addLetterGroups(parseContacts(jsonData.optJSONArray("O")), "O");
            if( jsonData.optJSONArray("P") != null && jsonData.optJSONArray("P").length() > 0 )
                addLetterGroups(parseContacts(jsonData.optJSONArray("P")), "P");
            if( jsonData.optJSONArray("Q") != null && jsonData.optJSONArray("Q").length() > 0 )
                addLetterGroups(parseContacts(jsonData.optJSONArray("Q")), "Q");
            if( jsonData.optJSONArray("R") != null && jsonData.optJSONArray("R").length() > 0 )
                addLetterGroups(parseContacts(jsonData.optJSONArray("R")), "R");
            if( jsonData.optJSONArray("S") != null && jsonData.optJSONArray("S").length() > 0 )
                addLetterGroups(parseContacts(jsonData.optJSONArray("S")), "S");
            if( jsonData.optJSONArray("T") != null && jsonData.optJSONArray("T").length() > 0 )
                addLetterGroups(parseContacts(jsonData.optJSONArray("T")), "T");
            if( jsonData.optJSONArray("U") != null && jsonData.optJSONArray("U").length() > 0 )
                addLetterGroups(parseContacts(jsonData.optJSONArray("U")), "U");
            if( jsonData.optJSONArray("V") != null && jsonData.optJSONArray("V").length() > 0 )
                addLetterGroups(parseContacts(jsonData.optJSONArray("V")), "V");
            if( jsonData.optJSONArray("W") != null && jsonData.optJSONArray("W").length() > 0 )
                addLetterGroups(parseContacts(jsonData.optJSONArray("W")), "W");
            if( jsonData.optJSONArray("X") != null && jsonData.optJSONArray("X").length() > 0 )
                addLetterGroups(parseContacts(jsonData.optJSONArray("X")), "X");
            if( jsonData.optJSONArray("Y") != null && jsonData.optJSONArray("Y").length() > 0 )
                addLetterGroups(parseContacts(jsonData.optJSONArray("Y")), "Y");
            if( jsonData.optJSONArray("Z") != null && jsonData.optJSONArray("Z").length() > 0 )
                addLetterGroups(parseContacts(jsonData.optJSONArray("Z")), "Z");
            if( jsonData.optJSONArray("#") != null && jsonData.optJSONArray("#").length() > 0 )
                addLetterGroups(parseContacts(jsonData.optJSONArray("#")), "#");

            // If "data" exists but every array is empty, the list is still shown, with no rows,
            // and the warning stays hidden.
            noDataWarn.setVisibility(View.GONE);
            contactsListView.setVisibility(View.VISIBLE);

            updateContactList();
        } catch(JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDelete(String uid) {
        loadingView.show();
        // The uid is sent as "targetuid"; the "/app/friend/delete" branch in onDataLoaded shows
        // the reply message and reloads the list.
        ApiClient.getInstance(context).sendRequest(null, "/app/friend/delete", hashCode(), new RequestParams().put("targetuid", uid), BaseResult.class, false);
    }

    @Override
    protected void onDataLoaded(String apiPath, BaseResult result, Object returnTag) {
        // Hides the loading view before dispatching, whatever the path.
        loadingView.hide();

        if (AppUtils.equalsNotNull("/app/member/connect/list", apiPath)) {
            onContactsLoaded((MyContactsResult) result);
        } else if (AppUtils.equalsNotNull("/app/friend/delete", apiPath)) {
            ToastUtil.showColoredToast(this, result.msg, 1);
            // Reloading shows the loading view again and rebuilds contactGroups from the new
            // reply.
            loadContacts();
        } else if (AppUtils.equalsNotNull("/app/feed/shareuser", apiPath)) {
            ToastUtil.showColoredToast(this, result.msg, 1);
            // Re-requests the list with the stored userToken but, unlike loadContacts, does not
            // show the loading view.
            addRequest(ApiClient.getInstance(context).getConnectList(hashCode(), userToken));
        } else if (AppUtils.equalsNotNull("/app/friend/add", apiPath)) {
            // Adding a friend only shows the message; the list is not refreshed.
            ToastUtil.showColoredToast(this, result.msg, 1);
        }

    }

    @Override
    protected void onDataError(String apiPath, ResultCode errorType, BaseResult result, Object returnTag) {
        loadingView.hide();

        if (AppUtils.equalsNotNull("/app/member/connect/list", apiPath)) {
            if(errorType == ResultCode.NORMAL_FAIL)
                ToastUtil.showColoredToast(this, result.msg, 2);
            else
                ToastUtil.showColoredToast(this, getString(R.string.net_request_error_toast), 2);
        } else if (AppUtils.equalsNotNull("/app/friend/delete", apiPath)) {
            if(errorType == ResultCode.NORMAL_FAIL)
                ToastUtil.showColoredToast(this, result.msg, 2);
            else
                ToastUtil.showColoredToast(this, getString(R.string.net_request_error_toast), 2);
        } else if (AppUtils.equalsNotNull("/app/feed/shareuser", apiPath)) {
            if(errorType == ResultCode.NORMAL_FAIL)
                ToastUtil.showColoredToast(this, result.msg, 2);
            else
                ToastUtil.showColoredToast(this, getString(R.string.net_request_error_toast), 2);
        } else if (AppUtils.equalsNotNull("/app/friend/add", apiPath)) {
            if(errorType == ResultCode.NORMAL_FAIL)
                ToastUtil.showColoredToast(this, result.msg, 2);
            else
                ToastUtil.showColoredToast(this, getString(R.string.net_request_error_toast), 2);
        }

    }

    @Override
    public void onInvite(String uid) {
        loadingView.show();
        ApiClient.getInstance(context).shareUser(hashCode(), uid);
    }

    /* 更新通讯录列表 */
    public void updateContactList() {
        Collections.sort(contactGroups, sortComparator);

        if (adapter == null) {
            // Inflates with attachToRoot false so the list view itself attaches the header through
            // setHeaderView.
            View header = getLayoutInflater().inflate(R.layout.item_contacts_header, contactsListView, false);
            contactsListView.setHeaderView(header);
            adapter = new ContactsAdapter(contactsListView.getmOverlayListView(), this, contactGroups, hashCode(), contactsListView);
            adapter.notifyDataSetChanged();
            adapter.onDeleteListener = this;
            adapter.onInviteListener = this;
            contactsListView.setAdapter(adapter);
        }
        else {
            // Later loads give the existing adapter the new rows and refresh it, which keeps the
            // header and the listeners.
            adapter.sections = contactGroups; adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before bind and initViews, because both look up views from this
        // layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_contacts);

        ButterKnife.bind(this);

        // The comparator must exist before any reply can reach updateContactList.
        sortComparator = new SortComparator();
        initViews();
        // Runs after initViews because loadContacts shows loadingView, which initViews looks up.
        loadContacts();
    }

    @Override
    public void onPause() {
        super.onPause();
        com.c.a.b_2.b("MyContactsActivity"); //统计页面
        com.c.a.b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same page name string as onPause, so the two should change together.
        com.c.a.b_2.a("MyContactsActivity"); //统计页面
        com.c.a.b_2.b(this);
    }
}
