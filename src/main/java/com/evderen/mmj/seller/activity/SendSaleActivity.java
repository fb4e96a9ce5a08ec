/*
 * Shows a paged, searchable list of special sessions and sends the goods codes from the intent to
 * the sessions in specialList. onCreate wires the list adapter, the load-more, refresh and
 * title-bar listener classes, then calls refresh(false) for page 1. requestSpecialList queues a
 * "/app/sale/special/list" request. onDataLoaded then replaces or extends loadedList depending on
 * loadingMore, and updates pageIndex and whether more pages can load. The send button builds a
 * code array for "/app/sale/special/send", and a successful send returns to MainActivity.
 */
package com.evderen.mmj.seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.adapter.SpecialListAdapter;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.SpecialListResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.KeyboardUtil;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.MyTextView;
import com.evderen.mmj.seller.view.NoDataWarn;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.Pull2RefreshRecyclerView;
import com.evderen.mmj.seller.view.TitleBarTheme;
import com.evderen.mmj.seller.view.XEditText;

import com.analytics.agent.AnalyticsAgent;

import java.util.ArrayList;
import java.util.List;

public class SendSaleActivity extends BaseNetActivity implements View.OnClickListener {
    private final String tag = "SendSaleActivity";
    /**
     * Index of the last page merged into loadedList. It resets to 1 when a non-load-more result
     * arrives and goes up by one after each appended page.
     */
    int pageIndex = 1;
    String keyword = "";
    /**
     * specialList holds the sessions chosen for sending. loadedList is what the adapter shows, and
     * it stays null until the first non-empty result.
     */
    List<SpecialListResult.DataBean> specialList, loadedList;
    private TitleBarTheme titleBar;
    private TextView sendButton;
    XEditText searchEdit;
    private SendSaleInputWatcher inputWatcher;
    MyTextView middleText;        //标题栏文字
    private NoDataWarn noDataWarn;
    private SpecialListAdapter adapter;
    private TextView emptyText;
    /**
     * loadingMore tells onDataLoaded whether the pending result is an extra page to append (set by
     * loadPage) or a fresh page 1 (set by refresh).
     */
    private boolean loadingMore, backEnabled;
    private String[] goodsCodes;
    private String[] specialCodes;

    private Pull2RefreshRecyclerView listView;
    private LoadingView loadingView;
    RelativeLayout searchLayout;      //标题栏搜索布局
    ImageView rightIcon;        //右上角按钮
    ImageView searchRightIcon;      //右上角按钮（搜索）
    RelativeLayout transparentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_send_sale);
        ButterKnife.bind(this);

        goodsCodes = getIntent().getStringArrayExtra("goodscodes");
        backEnabled = getIntent().getBooleanExtra("backEnable", false);
        specialList = new ArrayList<>();

        titleBar = ((TitleBarTheme) findViewById(R.id.titlebar));
        listView = (Pull2RefreshRecyclerView) findViewById(R.id.plv_data_list);
        sendButton = (TextView) findViewById(R.id.send_Sale);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        noDataWarn = (NoDataWarn) findViewById(R.id.collection_warn);
        emptyText = ((TextView) noDataWarn.findViewById(R.id.tvWarn));
        emptyText.setText("暂无专场");
        transparentLayout = (RelativeLayout) findViewById(R.id.rl_transparent);

        searchEdit = (XEditText) titleBar.findViewById(R.id.et_search);
        searchLayout = (RelativeLayout) titleBar.findViewById(R.id.title_search_right_layout);
        middleText = (MyTextView) titleBar.findViewById(R.id.title_bar_middle_text);
        rightIcon = (ImageView) titleBar.findViewById(R.id.title_bar_right_icon);        //右上角按钮
        searchRightIcon = (ImageView) titleBar.findViewById(R.id.title_bar_search_right_icon);


        // The adapter starts with no data; onDataLoaded supplies rows through setSpecials.
        adapter = new SpecialListAdapter(SendSaleActivity.this, null, this);
        listView.setAdapter(adapter);
        listView.setCanRefresh(true);

        sendButton.setOnClickListener(this);

        adapter.toggleCallback = new SendSaleSelectionListener(this);
        listView.setOnLoadMoreListener(new SendSaleLoadMoreListener(this));
        listView.setOnRefreshListener(new SendSaleRefreshListener(this));
        titleBar.setTitleWithSearch(R.mipmap.goback,
                new SendSaleClickListener(this), getString(R.string.issue_sale), R.mipmap.search,
                new SendSaleActionListener(this), new SendSaleSubmitListener(this));

        // Initial load: page 1 with the current, still empty keyword, with the loading view shown.
        refresh(false);
    }

    /**
     * Builds params with "p" as the page number and adds "specialname" only for a non-empty
     * keyword; for example, page 2 with an empty keyword sends only p=2. The request is tagged
     * with this activity's hash code, and its result arrives in onDataLoaded or onDataError. The
     * method always returns true.
     */
    private boolean requestSpecialList(boolean refresh, int pageIndex, String keyword) {
        //请求待发送专场列表数据
        ApiClient client = ApiClient.getInstance(context);
        RequestParams params;
        params = new RequestParams().put("p", String.valueOf(pageIndex));
        if (!TextUtils.isEmpty(keyword)) {
            params.put("specialname", keyword);
        }
        int hash = this.hashCode();
        addRequest(client.sendRequest(null, "/app/sale/special/list", hash, params,
                SpecialListResult.class, false));
        return true;
    }

    @Override
    protected final void onDataLoaded(String action, BaseResult result, Object extra) {
        hideLoading();
        if (AppUtils.equalsNotNull("/app/sale/special/list", action)) {
            SpecialListResult listResult = (SpecialListResult) result;
            if (listResult != null) {
                // A page with no rows hides the list and shows the empty warning, whether it was
                // the first page or a later one.
                if (listResult.data.rows == null || listResult.data.rows.size() == 0) {
                    noDataWarn.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    noDataWarn.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // The first non-empty result becomes loadedList and scrolls to the top, with
                    // pageIndex staying 1. A later result is appended when loadingMore is set, so
                    // pageIndex goes from 1 to 2 after the second page. Otherwise it replaces the
                    // list and resets pageIndex to 1.
                    if (loadedList == null) {
                        loadedList = listResult.data.rows;
                        adapter.setSpecials(loadedList);
                        listView.setSelection(0);
                    } else {
                        if (loadingMore) {
                            pageIndex++;
                            loadedList.addAll(listResult.data.rows);
                        } else {
                            pageIndex = 1;
                            loadedList = listResult.data.rows;
                        }
                        adapter.setSpecials(loadedList);
                    }

                    // Load-more stays enabled only when hasmore is "1"; any other value turns it
                    // off.
                    if (listResult.data.hasmore.equals("1")) {
                        listView.setCanLoadMore(true);
                    } else {
                        listView.setCanLoadMore(false);
                    }
                }
            }
        } else if (AppUtils.equalsNotNull("/app/sale/special/send", action)) {
            // A successful send shows the server message and returns to MainActivity with
            // CLEAR_TOP, closing this screen.
            ToastUtil.showColoredToast(SendSaleActivity.this, result.msg, 1);
            Intent intent = new Intent(SendSaleActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected final void onDataError(String action, ResultCode errorCode, BaseResult result, Object extra) {
        hideLoading();
        if (AppUtils.equalsNotNull("/app/sale/special/list", action) ||
                AppUtils.equalsNotNull("/app/sale/special/send", action)) {
            // List and send failures both show the server's message for NORMAL_FAIL and the
            // generic network error otherwise.
            if (errorCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(context, result.msg,
                        2);
            } else {
                ToastUtil.showColoredToast(context, getString(R.string.net_request_error_toast),
                        2);
            }
        }
    }

    /**
     * Opens the issue screen in sale-send edit mode with goodsCodes[0] only when backEnabled,
     * which needs a non-empty goodsCodes. finish runs either way.
     */
    final void returnToIssue() {
        if (backEnabled) {
            Intent intent = new Intent(context, IssueSaleAuctionActivity.class);
            intent.putExtra("type", IssueSaleAuctionActivity.saleSendEditType);
            intent.putExtra("goodscode", goodsCodes[0]);
            startActivity(intent);
        }
        finish();
    }

    /**
     * Clearing loadingMore makes the result replace the list. With cache true, the request goes
     * out without showing the loading view; otherwise the loading view is shown, because
     * requestSpecialList returns true.
     */
    public final void refresh(boolean cache) {
        loadingMore = false;
        if (cache) {
            requestSpecialList(true, 1, keyword);
        } else if (requestSpecialList(false, 1, keyword)) {
            loadingView.show();
        } else {
            loadingView.hide();
        }
    }

    //加载下一页
    public final void loadPage(int nextIndex) {
        // Setting loadingMore first makes onDataLoaded append the page and advance pageIndex.
        loadingMore = true;
        requestSpecialList(false, nextIndex, keyword);
    }

    private void hideLoading() {
        loadingView.hide();
        // This also ends the pull-to-refresh indicator, so the success and error paths both stop
        // every progress display.
        listView.onRefreshComplete();
    }

    //显示标题栏搜索框并弹出键盘
    final void showSearchBar() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_right_in);
        searchLayout.startAnimation(animation);
        searchLayout.setVisibility(View.VISIBLE);
        transparentLayout.setVisibility(View.VISIBLE);
        searchEdit.requestFocus();
        rightIcon.setVisibility(View.GONE);
        middleText.setVisibility(View.GONE);
        KeyboardUtil.showKeyboard(searchEdit);
        // The text watcher is added only once, however often the search bar is shown. The click
        // and key listeners are simply replaced each time.
        if (inputWatcher == null) {
            inputWatcher = new SendSaleInputWatcher(this);
            searchEdit.addTextChangedListener(inputWatcher);
        }
        searchRightIcon.setOnClickListener(new SendSaleClearListener(this));
        transparentLayout.setOnClickListener(new SendSaleSubmitClickListener(this));
        searchEdit.setOnKeyListener(new SendSaleKeyListener(this));
    }

    //收起标题栏搜索框并隐藏键盘
    final void hideSearchBar() {
        // Undoes showSearchBar's visibility changes and closes the keyboard; the text watcher
        // stays attached.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_right_out);
        searchLayout.startAnimation(animation);
        searchLayout.setVisibility(View.GONE);
        transparentLayout.setVisibility(View.GONE);
        rightIcon.setVisibility(View.VISIBLE);
        middleText.setVisibility(View.VISIBLE);
        KeyboardUtil.hideKeyboard(searchEdit);
    }

    @Override
    public void onBackPressed() {
        returnToIssue();
    }

    @Override
    public void onClick(View view) {
        // A send happens only with at least one selected session. The codes are copied in list
        // order, so two selections give a specialCodes of length 2. With none selected, a toast
        // asks the user to choose.
        if (specialList.size() > 0) {
            specialCodes = new String[specialList.size()];
            for (int i = 0; i < specialList.size(); i++) {
                specialCodes[i] = specialList.get(i).specialcode;
            }
            loadingView.show();
            addRequest(ApiClient.getInstance(context).sendSpecialGoods
                    (hashCode(), goodsCodes, specialCodes));
        } else {
            ToastUtil.showColoredToast(SendSaleActivity.this, getString(R.string.select_spe_Or_org), 3);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same tag string marks the page start here and the page end in onPause.
        AnalyticsAgent.onPageStart(tag);
        AnalyticsAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd(tag);
        AnalyticsAgent.onPause(this);
    }
}
