/*
 * Lists the seller's items for sale in a pull-to-refresh recycler view, paging through
 * "/member/myselling" with the parameter p. refresh and loadMore both go through requestPage.
 * onDataLoaded either replaces or extends the shared rows list, which the adapter reads directly,
 * and uses hasmore to decide whether more pages can be loaded. The isLoadingMore flag is set by
 * loadMore and cleared by refresh; it chooses between appending and replacing, and decides whether
 * a failed request switches the load-more footer to its tip text. Tapping a row opens that item's
 * goods detail.
 */
package com.evderen.mmj.seller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.adapter.MySellingAdapter;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.MemberMySellingResult;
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

import java.util.List;

public class MySellingActivity extends BaseNetActivity implements View.OnClickListener, OnItemClickListener {

	private final String tag = "MySellingActivity";
	private TitleBarTheme titleBar;
	private Pull2RefreshRecyclerView listView;
	private LoadingView loadingView;
	private NoDataWarn noDataWarn;
	private TextView emptyText;

	/**
	 * Last page merged into rows. It is reset to 1 on a non-empty result when not loading more,
	 * and increased by 1 on each non-empty load-more result: after the first load it is 1, and one
	 * successful load-more makes it 2.
	 */
	int page = 1;
	private MySellingAdapter adapter;
	private List<MemberMySellingResult.RowItem> rows;
	private boolean isLoadingMore;

	/**
	 * Returns whether a request was sent. The request is skipped only when it is not forced, the
	 * page is 1 and rows already exist; for example, refresh(false) after a successful load
	 * returns false and hides the loader.
	 */
	private boolean requestPage(boolean forceRequest, int page) {
		if (forceRequest || 1 != page || rows == null) {
			addRequest(ApiClient.getInstance(context).sendRequest(null, "/member/myselling", hashCode(), new RequestParams().put("p", String.valueOf(page)), MemberMySellingResult.class, false));
			return true;
		} else {
			return false;
		}
	}

	private void stopLoading() {
		loadingView.hide();
		listView.onRefreshComplete();
	}

	public final void loadMore(int page) {
		// Stays true until refresh clears it, so every result in between is appended.
		isLoadingMore = true;
		requestPage(false, page);
	}

	@Override
	protected final void onDataLoaded(final String path, BaseResult dataRet, Object classOfT) {
		stopLoading();
		if (AppUtils.equalsNotNull("/member/myselling", path)) {
			MemberMySellingResult result = (MemberMySellingResult) dataRet;
			if (null != result) {
				if (null != result.data.rows && 0 != result.data.rows.size()) {
					// The first non-empty result's own list becomes rows, and later pages are
					// added into that same list.
					if (rows == null) {
						rows = result.data.rows;
					} else {
						if (isLoadingMore) {
							page++;
							rows.addAll(result.data.rows);
						} else {
							page = 1;
							rows.clear();
							rows.addAll(result.data.rows);
						}
					}

					// The adapter gets the rows reference each time, so it and onItemClick index
					// the same list.
					adapter.items = rows;
					adapter.notifyDataSetChanged();
					noDataWarn.setVisibility(View.GONE);

					// Only a hasmore of "1" keeps loading more enabled; any other value turns it
					// off.
					if (result.data.hasmore.equals("1")) {
						listView.setCanLoadMore(true);
					} else {
						listView.setCanLoadMore(false);
					}
				} else {
					// An empty page shows the warning but keeps rows that are already displayed.
					noDataWarn.setVisibility(View.VISIBLE);
				}
			} else {
				noDataWarn.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected final void onDataError(final String path, final ResultCode code, BaseResult dataRet, Object classOfT) {
		stopLoading();
		// The warning appears only when nothing is listed, whatever the path.
		if (rows == null || rows.isEmpty()) {
			noDataWarn.setVisibility(View.VISIBLE);
		}
		if (AppUtils.equalsNotNull("/member/myselling", path)) {
			if (code == ResultCode.NORMAL_FAIL) {
				ToastUtil.showColoredToast(this, dataRet.msg, 2);
				if (isLoadingMore) {
					// A failed load-more hides the spinner area of the footer and shows its tip
					// text instead.
					if (listView.loadMoreFooter != null && listView.loadMoreFooter.getView() != null) {
						final ViewGroup footerView = (ViewGroup) listView.loadMoreFooter.getView();
						RelativeLayout llLoadMore = (RelativeLayout) footerView.findViewById(R.id.ll_loadmore);
						TextView tvTip = (TextView) footerView.findViewById(R.id.tvTip);
						llLoadMore.setVisibility(View.GONE);
						tvTip.setVisibility(View.VISIBLE);
						listView.loadMoreFooter.notifyDataSetChanged();
					}
				}
			} else {
				ToastUtil.showColoredToast(this, getString(R.string.net_request_error_toast), 2);
			}
		}
	}


	public final void refresh(boolean forceRefresh) {
		isLoadingMore = false;
		if (forceRefresh) {
			// A forced refresh leaves loadingView as it is; stopLoading ends both indicators when
			// the result arrives.
			requestPage(true, 1);
		} else {
			if (requestPage(false, 1)) {
				loadingView.show();
			} else {
				loadingView.hide();
			}
		}
	}

	@Override
	public final void onItemClick(int position) {
		// position indexes rows directly, the same list the adapter shows.
		MemberMySellingResult.RowItem row = rows.get(position);
		Intent intent = new Intent(this, GoodsDetailActivity.class);
		intent.putExtra("goodid", row.goodscode);
		intent.putExtra("specialcode", row.specialcode);
		intent.putExtra("type", "sale");
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_bar_left_icon:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_selling);
		titleBar = (TitleBarTheme) findViewById(R.id.headerBar);
		listView = (Pull2RefreshRecyclerView) findViewById(R.id.rvListView);
		loadingView = (LoadingView) findViewById(R.id.loadingView);

		titleBar.setLeftIconAndTitle(R.mipmap.goback, getString(R.string.my_sealing), this);
		noDataWarn = (NoDataWarn) findViewById(R.id.seller_warn);
		emptyText = (TextView) findViewById(R.id.tvWarn);
		emptyText.setText(R.string.refresh_nodata_cellmanager);
		// The adapter starts with null items; they are set on the first successful load.
		adapter = new MySellingAdapter(context, null);
		adapter.itemClickListener = this;
		listView.setAdapter(adapter);
		listView.setCanRefresh(true);
		listView.setOnLoadMoreListener(new MySellingLoadMoreListener(this));
		listView.setOnRefreshListener(new MySellingRefreshListener(this));

		// rows is still null here, so this sends page 1 and shows the loader.
		refresh(false);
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
}
