/*
 * Shows the likes on one feed item, fetched page by page from "/app/praise/list" and laid out as
 * rows of up to five entries. onCreate reads the feed id, attaches the pull-to-refresh and
 * load-more listeners and issues the first request. Every server reply lands in onDataLoaded or
 * onDataError. The accumulated praiseBeans list is the shared state: a refresh rebuilds it, a
 * load-more appends to it, and after each change setPraiseGroups regroups it and pushes it to the
 * adapter.
 */
package com.evderen.mmj.seller.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.adapter.PraiseAdapter;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.PraiseListResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.OnItemClickListener;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.Pull2RefreshRecyclerView;
import com.evderen.mmj.seller.view.TitleBarTheme;
import com.analytics.agent.AnalyticsAgent;

import java.util.ArrayList;
import java.util.List;

public class PraiseActivity extends BaseNetActivity implements OnItemClickListener {
    LoadingView loadingView;
    private TitleBarTheme titleBar;
    private Pull2RefreshRecyclerView recyclerView;
    private ImageView praiseIcon;
    /**
     * Flat list of every like loaded so far; it stays null until the first accepted list response.
     */
    private List<PraiseListResult.PraiseBean> praiseBeans;
    private PraiseListResult.UidData uidData;
    /**
     * Rows of at most five beans built from praiseBeans and handed to the adapter.
     */
    private List<List<PraiseListResult.PraiseBean>> groupedPraises;
    private PraiseAdapter adapter;

    /**
     * Set true by loadMore and false by refreshPraises; it tells onDataLoaded whether to append to
     * the list or replace it.
     */
    private boolean isLoadMore;
    private final String tag = "PraiseActivity";
    /**
     * Flag from the latest accepted list response, null until one arrives; it becomes the
     * adapter's mode.
     */
    String ispraise;
    String feedId;

    /**
     * Reset to 1 on refresh and incremented after each accepted load-more response.
     */
    int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_praise_list);
        ButterKnife.bind(this);
        feedId = getIntent().getStringExtra("feedid");
        titleBar = (TitleBarTheme) findViewById(R.id.titlebar);
        recyclerView = (Pull2RefreshRecyclerView) findViewById(R.id.plv_data_list);
        praiseIcon = (ImageView) findViewById(R.id.praise_iv);
        loadingView = (LoadingView) findViewById(R.id.loadingView);

        // The adapter starts with no rows and a null mode; setPraiseGroups fills in both.
        adapter = new PraiseAdapter(this, null, this, ispraise);
        adapter.itemClickListener = this;
        recyclerView.setAdapter(adapter);
        recyclerView.setCanRefresh(true);

        recyclerView.setOnLoadMoreListener(new PraiseLoadMoreListener(this));
        recyclerView.setOnRefreshListener(new PraiseRefreshListener(this));
        titleBar.setLeftIcon(R.mipmap.goback, new PraiseBackClickListener(this));
        praiseIcon.setOnClickListener(new PraiseToggleClickListener(this));

        // The initial load runs with the loading overlay shown.
        refreshPraises(false);
    }

    @Override
    public final void onItemClick(int visibility) {
    }

    /**
     * 触发上拉加载
     */
    public final void loadMore(int page) {
        // The page to fetch comes from the caller, not from the page field.
        isLoadMore = true;
        requestPraises(false, page);
    }

    @Override
    protected final void onDataLoaded(String requestUrl, BaseResult result, Object obj) {
        // The overlay and the refresh indicator are cleared for every reply before the URL is
        // checked.
        finishLoading();
        if (AppUtils.equalsNotNull("/app/praise/list", requestUrl)) {
            PraiseListResult praiseListResult = (PraiseListResult) result;
            // A list reply is applied only when rows is non-null and either has entries or comes
            // with uiddata; otherwise the list on screen stays as it was.
            if (praiseListResult != null && praiseListResult.data.rows != null && (praiseListResult.data.rows.size() != 0 || praiseListResult.data.uiddata != null)) {

                uidData = praiseListResult.data.uiddata;
                ispraise = praiseListResult.data.ispraise;

                PraiseListResult result1 = new PraiseListResult();
                PraiseListResult.PraiseBean map = null;
                // The uiddata user becomes a bean with only avatar and fromid, placed at the head
                // of a fresh list so it shows first.
                if (uidData != null) {
                    map = result1.new PraiseBean();
                    map.avatar = uidData.avatar;
                    map.fromid = uidData.uid;
                }
                // On the first accepted reply, the list is built and the view scrolls to the top.
                if (praiseBeans == null) {
                    praiseBeans = new ArrayList<>();
                    if (map != null) praiseBeans.add(map);
                    praiseBeans.addAll(praiseListResult.data.rows);
                    setPraiseGroups(praiseBeans);
                    recyclerView.setSelection(0);
                } else {
                    // A load-more appends without the head entry; a refresh clears the list and
                    // rebuilds it with the head entry first.
                    if (isLoadMore) {
                        page++;
                        praiseBeans.addAll(praiseListResult.data.rows);
                    } else {
                        page = 1;
                        praiseBeans.clear();
                        if (map != null) praiseBeans.add(map);
                        praiseBeans.addAll(praiseListResult.data.rows);
                    }
                    setPraiseGroups(praiseBeans);
                }
                // More pages can be loaded only while hasmore is the string "1".
                recyclerView.setCanLoadMore(praiseListResult.data.hasmore.equals("1"));
            }
        } else if (AppUtils.equalsNotNull("/app/praise/add", requestUrl)) {
            ToastUtil.showColoredToast(this, "点赞成功", 1);
            // After a like is added or cancelled, the list reloads from page 1 without the
            // overlay.
            refreshPraises(true);
        } else if (AppUtils.equalsNotNull("/app/praise/cancel", requestUrl)) {
            ToastUtil.showColoredToast(this, "取消点赞成功", 1);
            refreshPraises(true);
        }
    }

    /**
     * 每 5 个一组拆分点赞列表并刷新适配器
     */
    private void setPraiseGroups(List<PraiseListResult.PraiseBean> originGroups) {
        // For 12 beans, indices 0–4 form the first row and 5–9 the second, and 10–11 are closed at
        // the last index as a row of two, giving 3 rows. An empty list gives no rows.
        groupedPraises = new ArrayList<>();
        List<PraiseListResult.PraiseBean> tmpList = null;
        for (int i = 0; i < originGroups.size(); i++) {
            // Every index divisible by 5 opens a new row.
            if (i % 5 == 0) {
                tmpList = new ArrayList<>();
                tmpList.add(originGroups.get(i));
            } else
                tmpList.add(originGroups.get(i));

            // A row is stored once it holds five beans, or at the last bean when it is shorter.
            if (i % 5 == 4)
                groupedPraises.add(tmpList);
            else if (i == originGroups.size() - 1 && i % 5 != 4)
                groupedPraises.add(tmpList);

        }
        // The whole grouping is replaced and the adapter is fully redrawn, with its mode taken
        // from the latest ispraise.
        adapter.rows = groupedPraises;
        adapter.mode = ispraise;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected final void onDataError(String requestUrl, ResultCode resultCode, BaseResult result, Object obj) {
        finishLoading();
        if (AppUtils.equalsNotNull("/app/praise/list", requestUrl) || AppUtils.equalsNotNull("/app/praise/add", requestUrl) || AppUtils.equalsNotNull("/app/praise/cancel", requestUrl)) {
            // NORMAL_FAIL shows the server's own msg; any other failure shows the generic network
            // error text.
            if (resultCode == ResultCode.NORMAL_FAIL)
                ToastUtil.showColoredToast(this, result.msg, 2);
            else
                ToastUtil.showColoredToast(this, getString(R.string.net_request_error_toast), 2);

        }
    }

    /**
     * 刷新点赞列表
     */
    public final void refreshPraises(boolean isReset) {
        isLoadMore = false;
        // A reset request leaves the overlay as it is. A plain refresh shows the overlay, because
        // requestPraises returns true in every case.
        if (isReset) requestPraises(true, 1);
        else if (requestPraises(false, 1))
            loadingView.show();
        else
            loadingView.hide();
    }

    /**
     * 请求服务器获取点赞列表
     */
    private boolean requestPraises(boolean addNonce, int page) {
        // The request is tagged with this activity's hashCode and its reply is parsed into
        // PraiseListResult.
        addRequest(ApiClient.getInstance(this.context).sendRequest(null, "/app/praise/list", this.hashCode(),
                new RequestParams().put("feedid", feedId).put("page", String.valueOf(page)), PraiseListResult.class, false));
        return true;
    }

    /**
     * 加载动画结束
     */
    private void finishLoading() {
        loadingView.hide();
        // Also ends the pull-to-refresh indicator so the list can be pulled again.
        recyclerView.onRefreshComplete();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart under the same page name in onResume.
        AnalyticsAgent.onPageEnd("PraiseActivity");
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart("PraiseActivity");
        AnalyticsAgent.onResume(this);
    }
}
