/*
 * Shows the user's followed specials in a pull-to-refresh list, paging through
 * "/app/focus/focuson/list" and unfollowing through "/app/focus/focuson/cancel". Refresh,
 * load-more and unfollow each send a request tagged with this activity's hashCode. Both kinds of
 * reply come back through onDataLoaded or onDataError, which tell them apart by URL. The page
 * counter, the isLoadingMoreMode flag and the items list are shared state: refresh and loadMore
 * set the mode before sending, and the reply handler reads it to decide whether to replace or
 * append rows. A successful unfollow triggers a pull-style refresh, so the list reloads from page
 * 1.
 */
package com.evderen.mmj.seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.adapter.MyAttentionAdapter;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.MyAttentionResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.NoDataWarn;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.OnItemClickListener;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.Pull2RefreshRecyclerView;
import com.evderen.mmj.seller.view.TitleBarTheme;
import com.thirdparty.analytics.AnalyticsAgent;

import java.util.List;

/**
 * 我的关注页面
 */
public class MyAttentionActivity extends BaseNetActivity implements MyAttentionAdapter.OnAttentionActionListener, OnItemClickListener {

    private final String TAG = "MyAttentionActivity";

    /**
     * Last page merged into the list. It only moves when a list reply with rows arrives, so a
     * failed load-more asks for the same page number next time.
     */
    int page = 1;
    private TitleBarTheme titleBar;             // 标题栏
    private Pull2RefreshRecyclerView recyclerView;   // 关注列表
    private LoadingView loadingView;            // 加载中
    private NoDataWarn noDataWarn;              // 无数据提示
    private TextView warnText;                  // 提示内容
    private MyAttentionAdapter adapter;         // 关注列表适配器
    /**
     * Set by loadMore and cleared by refresh just before they send. onDataLoaded reads it to
     * choose between appending and replacing, so it reflects the request sent last.
     */
    private boolean isLoadingMoreMode;          // 上拉加载模式
    /**
     * Null until the first non-empty reply, which adopts that reply's row list itself. Later
     * refreshes swap in the new list, and load-mores add to it.
     */
    private List<MyAttentionResult.MyAttentionBean> items;        // 关注列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_my_attention);
        ButterKnife.bind(this);

        titleBar = (TitleBarTheme) findViewById(R.id.titlebar);
        recyclerView = (Pull2RefreshRecyclerView) findViewById(R.id.plv_data_list);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        noDataWarn = (NoDataWarn) findViewById(R.id.attention_warn);
        warnText = (TextView) noDataWarn.findViewById(R.id.tvWarn);
        warnText.setText(R.string.refresh_nodata_attention);
        adapter = new MyAttentionAdapter(this, null, this);
        // The activity receives row taps through listener (onItemClick) and unfollow taps through
        // actionListener (onAttentionAction).
        adapter.listener = this;
        adapter.actionListener = this;
        recyclerView.setAdapter(adapter);
        recyclerView.setCanRefresh(true);
        recyclerView.setOnLoadMoreListener(new Pull2RefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last one merged: with page 1 this requests page 2.
                // page itself only advances when that reply arrives.
                loadMore(page + 1);
            }
        });
        recyclerView.setOnRefreshListener(new Pull2RefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh(true);
            }
        });
        titleBar.setLeftIconAndTitle(R.mipmap.goback, getString(R.string.my_attection), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The first load is not a pull gesture, so refresh(false) shows the full-screen loading
        // view instead of the pull indicator.
        refresh(false);
    }

    /**
     * 取消关注
     */
    @Override
    public final void onAttentionAction(String specialType, String specialCode) {
        // The loading view covers the screen until finishLoading hides it on either reply. On
        // success, the list reloads via refresh(true).
        loadingView.show();
        ApiClient.getInstance(context).sendRequest(null, "/app/focus/focuson/cancel", hashCode(), new RequestParams().put("specialtype", specialType).put("specialcode", specialCode), BaseResult.class, false);
    }

    /**
     * 初始化或刷新数据
     *
     * @param isPull2Refresh 是否是下拉刷新，true为是；false为不是。
     */
    public final void refresh(boolean isPull2Refresh) {
        // Cleared first so the reply replaces the list and resets page to 1 rather than appending.
        isLoadingMoreMode = false;
        if (isPull2Refresh) {
            // The pull gesture already shows its own indicator, so the loading view is left alone
            // here.
            requestPage(true, 1);
        } else {
            // Only a non-pull load shows the loading view, and only when requestPage reports that
            // a request was sent.
            boolean successful = requestPage(false, 1);
            if (successful) {
                loadingView.show();
            } else {
                loadingView.hide();
            }
        }
    }

    public final void loadMore(int page) {
        // Must be set before sending so onDataLoaded appends the reply's rows and advances page.
        isLoadingMoreMode = true;
        requestPage(false, page);
    }

    /**
     * 获取关注的列表数据
     *
     * @param page      请求页码
     */
    private boolean requestPage(boolean isRefresh, int page) {
        // specialtype is sent with a null value next to the page number. The reply is parsed as
        // MyAttentionResult.
        RequestParams params = new RequestParams()
                .put("specialtype", null)
                .put("page", String.valueOf(page));
        addRequest(ApiClient.getInstance(context).sendRequest(null, "/app/focus/focuson/list", hashCode(), params, MyAttentionResult.class, false));
        return true;
    }

    @Override
    protected final void onDataLoaded(String requestUrl, BaseResult result, Object object) {
        // Runs first for both endpoints, so the loading view and the pull indicator stop whichever
        // reply arrives.
        finishLoading();
        if (AppUtils.equalsNotNull("/app/focus/focuson/list", requestUrl)) {
            MyAttentionResult resp = (MyAttentionResult) result;
            if (resp != null) {
                // An empty or missing row list shows the hint. A refresh also empties the shown
                // items, and page is left as it was.
                if (resp.data.rows == null || resp.data.rows.size() == 0) {
                    noDataWarn.setVisibility(View.VISIBLE);
                    if (!isLoadingMoreMode && items != null && items.size() > 0) {
                        items.clear();
                        adapter.setAttentions(items);
                    }
                } else {
                    noDataWarn.setVisibility(View.GONE);
                    if (items == null) {
                        items = resp.data.rows;
                        adapter.setAttentions(items);
                        // Scrolls to the top only on the first fill. Later replies keep the scroll
                        // position.
                        recyclerView.setSelection(0);
                    } else {
                        // A load-more reply appends and advances page, e.g. from 1 to 2 after the
                        // first load-more. A refresh reply replaces the list and puts page back to
                        // 1.
                        if (isLoadingMoreMode) {
                            page++;    // 只有加载更多是才会置为true
                            items.addAll(resp.data.rows);
                        } else {
                            page = 1;
                            items = resp.data.rows;
                        }
                        adapter.setAttentions(items);
                    }
                    // hasmore is compared as text: only "1" keeps load-more enabled, and any other
                    // value, such as "0" on the last page, turns it off.
                    if (resp.data.hasmore.equals("1")) {
                        recyclerView.setCanLoadMore(true);
                    } else {
                        recyclerView.setCanLoadMore(false);// 设置是否可以加载更多
                    }
                }
            }
        } else if (AppUtils.equalsNotNull("/app/focus/focuson/cancel", requestUrl)) {
            // 取消关注成功刷新列表数据
            refresh(true);
        }
    }

    @Override
    protected final void onDataError(String requestUrl, ResultCode resultCode, BaseResult result, Object object) {
        // Same cleanup as on success. Then the no-data hint is shown for either endpoint,
        // including a failed unfollow.
        finishLoading();
        noDataWarn.setVisibility(View.VISIBLE);
        if (AppUtils.equalsNotNull("/app/focus/focuson/list", requestUrl)) {
            // Any list failure, load-more included, empties the shown list, while page keeps its
            // value.
            if (items != null && items.size() > 0) {
                items.clear();
                adapter.setAttentions(items);
            }
            // NORMAL_FAIL shows the server's text from result.msg. Other codes get the generic
            // network-error text.
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(this, getString(R.string.net_request_error_toast), 2);
            }
        } else if (AppUtils.equalsNotNull("/app/focus/focuson/cancel", requestUrl)) {
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(this, getString(R.string.net_request_error_toast), 2);
            }
        }
    }

    /**
     * Shared by both reply handlers. It hides the full-screen loader and ends the pull indicator,
     * whichever of them was active.
     */
    private void finishLoading() {
        // 结束加载
        loadingView.hide();
        recyclerView.onRefreshComplete();
    }

    /**
     * item点击事件
     *
     * @param position 点击位置
     */
    @Override
    public final void onItemClick(int position) {
        MyAttentionResult.MyAttentionBean bean;
        if (adapter.attentions != null) {
            bean = adapter.attentions.get(position);
        } else {
            bean = null;
        }
        // Rows with specialtype "2" open the detail screen with type 0, and any other value opens
        // it with type 1. specialcode goes in as the "specialid" extra.
        int type = bean.specialtype.equals("2") ? 0 : 1;
        String specialCode = bean.specialcode;
        Intent intent = new Intent(context, SpecialDetailActivity.class);
        intent.putExtra("specialid", specialCode);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page name ends before the analytics session pauses, mirroring onResume, which starts
        // the page after resuming the session.
        AnalyticsAgent.onPageEnd("MyAttentionActivity");
        AnalyticsAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("MyAttentionActivity");
        AnalyticsAgent.onResume(this);
    }
}
