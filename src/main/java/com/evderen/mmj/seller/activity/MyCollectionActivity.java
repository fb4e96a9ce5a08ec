/*
 * Lists the member's works from "/member/myworks" in a two-column staggered grid with
 * pull-to-refresh and load-more. It has a send-to-auction and a send-to-sale button. The launch
 * extra "type" picks the title, the buttons and the right icon. Small listener classes built with
 * this activity handle clicks, refresh, load-more, item edits and checks. A single loadState field
 * lets only one list request run: requestWorks sends only in INIT, the caller then marks REFRESH
 * or LOAD_MORE, and each list reply resets it to INIT. Delete and send replies share the same two
 * handlers, told apart by URL. onCreate sends nothing; the list loads from onResume.
 */
package com.evderen.mmj.seller.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.adapter.WaterFallAdapter;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.WaterFallResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.LoadMode;
import com.evderen.mmj.seller.net.RequestParams;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.MyTextView;
import com.evderen.mmj.seller.view.NoDataWarn;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.Pull2RefreshRecyclerView;
import com.evderen.mmj.seller.view.TitleBarTheme;
import com.thirdparty.analytics.AnalyticsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的——作品集界面
 * 快速发布拍品  快速发布一口价 参数type判断后，显示的标题和按钮
 */
public class MyCollectionActivity extends BaseNetActivity {

    private TitleBarTheme titleBar;     // 标题栏
    private MyTextView sendAuctionButton;    // 发拍按钮
    private MyTextView sendSaleButton;       // 直卖按钮
    LoadingView loadingView;            // 加载中

    private Pull2RefreshRecyclerView recyclerView;   // 列表
    private StaggeredGridLayoutManager layoutManager;    // 瀑布流管理器
    private WaterFallAdapter adapter;   // 瀑布流适配器
    /**
     * Null until the first non-empty reply adopts its row list. Later refresh replies replace it,
     * and load-more replies append to it.
     */
    List<WaterFallResult.WaterFallBean> items;      // 作品列表数据
    /**
     * Works checked in the grid (MyCollectionCheckListener); the send buttons read it. It is
     * created empty in onCreate.
     */
    List<WaterFallResult.WaterFallBean> allItems;   // 缓存作品列表数据
    String[] filterTypes;
    private String title;               // 标题
    private String type;
    private int rightIconRes;
    private View.OnClickListener rightClickListener;
    String specialId;

    private NoDataWarn noDataWarn;
    private TextView warnText;
    /**
     * Last page merged. It advances only when a load-more reply with rows arrives and resets to 1
     * on a refresh reply with rows.
     */
    int page = 1;
    /**
     * Cleared when a delete response succeeds. MyCollectionItemActionListener deletes without
     * setting it.
     */
    private boolean pendingDelete = false;                      // 删除操作是否在进行中
    /**
     * Request gate, where INIT means no list request is pending. requestWorks checks it, refresh
     * and loadMore set REFRESH or LOAD_MORE after a send, and every list reply, success or error,
     * puts it back to INIT.
     */
    private LoadMode loadState = LoadMode.INIT;

    private final String TAG = "MyCollectionActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mycollection);
        // "auction" and "sale" open the screen with one send button. Any other value opens the
        // full collection screen.
        type = getIntent().getStringExtra("type");
        specialId = getIntent().getStringExtra("specialid");

        allItems = new ArrayList<WaterFallResult.WaterFallBean>();
        // 标题栏
        titleBar = (TitleBarTheme) findViewById(R.id.titlebar);
        sendAuctionButton = (MyTextView) findViewById(R.id.send_Auction);
        sendSaleButton = (MyTextView) findViewById(R.id.send_Sale);
        // 作品列表
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        recyclerView = (Pull2RefreshRecyclerView) findViewById(R.id.rvListView);
        noDataWarn = (NoDataWarn) findViewById(R.id.collection_warn);
        warnText = (TextView) noDataWarn.findViewById(R.id.tvWarn);
        warnText.setText(R.string.refresh_nodata_collect);
        adapter = new WaterFallAdapter(this, null, recyclerView);
        // Two columns, laid out top to bottom.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // 适配器回调中的“更新事件”
        adapter.modifyCallback = itemListener;
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setCanRefresh(true);
        // Load-more starts enabled, and each reply's hasmore then switches it.
        recyclerView.setCanLoadMore(true);

        // Picker modes show only the matching send button and no right icon. The default mode
        // shows both buttons plus an add icon that opens the add dialog.
        if (type.equals("auction")) {
            title = getString(R.string.quickly_send_auction);
            sendAuctionButton.setVisibility(View.VISIBLE);
            sendSaleButton.setVisibility(View.GONE);
            rightIconRes = 0;
            rightClickListener = null;
        } else if (type.equals("sale")) {
            title = getString(R.string.quickly_send_sale);
            sendSaleButton.setVisibility(View.VISIBLE);
            sendAuctionButton.setVisibility(View.GONE);
            rightIconRes = 0;
            rightClickListener = null;
        } else {
            title = getString(R.string.my_collection);
            sendAuctionButton.setVisibility(View.VISIBLE);
            sendSaleButton.setVisibility(View.VISIBLE);
            rightIconRes = R.mipmap.add;
            rightClickListener = new MyCollectionAddClickListener(this);
        }

        titleBar.setTitleWithRightIcon(R.mipmap.goback, new MyCollectionBackClickListener(this), title, rightIconRes, rightClickListener);

        sendAuctionButton.setOnClickListener(new MyCollectionSendAuctionClickListener(this));

        sendSaleButton.setOnClickListener(new MyCollectionSendSaleClickListener(this));

        recyclerView.setOnRefreshListener(new MyCollectionRefreshListener(this));
        recyclerView.setOnLoadMoreListener(new MyCollectionLoadMoreListener(this));
    }

    /**
     * Field initializers run when the object is constructed, before onCreate, so itemListener is
     * already set when onCreate hands it to the adapter.
     */
    WaterFallAdapter.OnModifyListener itemListener = new MyCollectionItemActionListener(this);

    /**
     * 加载更多作品数据
     *
     * @param page 页码
     */
    public final void loadMore(int page) {
        // loadState is set only when requestWorks sends, which checks the state left by the last
        // handled response. It only sends if that state is INIT.
        if (requestWorks(page)) {
            loadState = LoadMode.LOAD_MORE;
        }
    }

    /**
     * 刷新界面
     */
    private void reload() {
        // The loader is shown first. refresh(false) then keeps it if a request went out, or hides
        // it at once if one was pending, e.g. when loadState is LOAD_MORE.
        loadingView.show();
        refresh(false);
    }

    /**
     * 初始化或刷新数据
     *
     * @param isPull2Refresh 是否是下拉刷新　true是下拉刷新　false不是下拉刷新
     */
    public final void refresh(boolean isPull2Refresh) {
        if (isPull2Refresh) {
            // A pull while another list request is pending sends nothing and leaves loadState
            // unchanged.
            if (requestWorks(1)) {
                loadState = LoadMode.REFRESH;
            }
        } else {
            boolean successful = requestWorks(1);
            if (successful) {
                loadState = LoadMode.REFRESH;
                loadingView.show();
            } else {
                loadingView.hide();
            }
        }
    }

    /**
     * 作品集列表接口
     *
     * @param page 页码
     */
    private boolean requestWorks(int page) {
        // Only one list request can run at a time: a load-more fired during a pending refresh
        // returns false and sends nothing. The page number goes out under the key "p".
        if (loadState == LoadMode.INIT) {
            RequestParams params = new RequestParams()
                    .put("p", String.valueOf(page));
            addRequest(ApiClient.getInstance(context).sendRequest(null, "/member/myworks", hashCode(), params, WaterFallResult.class, false));
            return true;
        }
        return false;
    }

    @Override
    protected final void onDataLoaded(String requestUrl, BaseResult result, Object object) {
        // Both indicators stop first, whatever endpoint replied.
        loadingView.hide();
        recyclerView.onRefreshComplete();
        if (AppUtils.equalsNotNull("/member/myworks", requestUrl)) {
            WaterFallResult r = (WaterFallResult) result;
            if (r != null) {
                if (r.data.rows == null || r.data.rows.size() == 0) {
                    noDataWarn.setVisibility(View.VISIBLE);
                    // The grid is hidden, but items and the adapter keep their rows and page is
                    // unchanged.
                    recyclerView.setVisibility(View.GONE);
                } else {
                    noDataWarn.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    if (items == null) {
                        items = r.data.rows;
                        adapter.setItems(items);
                        recyclerView.setSelection(0);
                    } else {
                        // Only a load-more appends and advances page, e.g. from 1 to 2 after the
                        // first one. Any other state replaces the list and resets page to 1.
                        if (loadState == LoadMode.LOAD_MORE) {
                            MyCollectionActivity.this.page++;
                            items.addAll(r.data.rows);
                        } else {
                            MyCollectionActivity.this.page = 1;
                            items = r.data.rows;
                        }
                        adapter.setItems(items);
                    }
                    // hasmore is an int here; only 1 keeps load-more enabled.
                    if (r.data.hasmore == 1) {
                        recyclerView.setCanLoadMore(true);
                    } else {
                        recyclerView.setCanLoadMore(false);// 设置是否可以加载更多
                    }
                    // 选中状态变化回调
                    adapter.toggleCallback = new MyCollectionCheckListener(this);
                }
            }
            // Reset even when the reply body was null, so the gate reopens after every successful
            // list reply.
            loadState = LoadMode.INIT;
        } else if (AppUtils.equalsNotNull("/app/works/delete", requestUrl)) {
            // 删除操作已完成
            pendingDelete = false;
            // 刷新本地列表
            reload();
            // The toast shows the server's message after the reload has started.
            ToastUtil.showColoredToast(this, result.msg, 1);
        } else if (AppUtils.equalsNotNull("/app/mysent/sent", requestUrl) || AppUtils.equalsNotNull("/app/sale/special/send", requestUrl)) {
            ToastUtil.showColoredToast(this, result.msg, 1);
            // A successful send to auction or sale closes the screen.
            finish();
        }
    }

    @Override
    protected final void onDataError(String requestUrl, ResultCode resultCode, BaseResult result, Object object) {
        loadingView.hide();
        recyclerView.onRefreshComplete();
        if (AppUtils.equalsNotNull("/member/myworks", requestUrl)) {
            // Reopening the gate lets the user pull again; the shown items stay, with the no-data
            // hint over them.
            loadState = LoadMode.INIT;
            noDataWarn.setVisibility(View.VISIBLE);
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(this, getString(R.string.net_request_error_toast), 2);
            }
        } else if (AppUtils.equalsNotNull("/app/works/delete", requestUrl)) {
            // A failed delete hides the no-data hint, leaves the list as it is and does not touch
            // pendingDelete.
            noDataWarn.setVisibility(View.GONE);
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(this, getString(R.string.net_request_error_toast), 2);
            }
        } else if (AppUtils.equalsNotNull("/app/mysent/sent", requestUrl) || AppUtils.equalsNotNull("/app/sale/special/send", requestUrl)) {
            noDataWarn.setVisibility(View.VISIBLE);
            // NORMAL_FAIL shows result.msg; other codes show the generic network-error text.
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(this, getString(R.string.net_request_error_toast), 2);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd("MyCollectionActivity");
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("MyCollectionActivity");
        AnalyticsAgent.onResume(this);
        // Because onCreate sends no request, the list first loads here. It also reloads on every
        // return to the screen unless the loader is already showing.
        if (!loadingView.isShowing()) {
            reload();
        }
    }
}
