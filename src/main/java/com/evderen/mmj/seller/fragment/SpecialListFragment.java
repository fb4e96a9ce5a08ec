/*
 * Paged list of auction specials loaded from /app/auction/special/list. Child views and listeners
 * are bound only in lazyLoad, which then requests page one behind the loading view. Refresh and
 * load-more listeners call back into loadData and loadMore. Responses come back through
 * BaseNetFragment, and onSuccess replaces or appends rows depending on isLoadingMore. It also
 * updates pageNumber and enables load-more while hasmore is "1". dataList is shared with
 * SpecialSelectListener, which reads rows by adapter position.
 */
package com.evderen.mmj.seller.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.adapter.SpecialListAdapter;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.SpecialListResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.NoDataWarn;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.Pull2RefreshRecyclerView;
import com.c.a.b_2;

import java.util.List;

public final class SpecialListFragment extends BaseNetFragment {
    private final String tag = "SpecialListFragment";


    private Pull2RefreshRecyclerView recyclerView;
    private NoDataWarn noDataWarn;
    private LoadingView loadingView;

    List<SpecialListResult.DataBean> dataList;
    private SpecialListAdapter adapter;

    private int type;

    public static SpecialListFragment newInstance(int type) {
        SpecialListFragment fragment = new SpecialListFragment();
        fragment.type = type;
        return fragment;
    }

    private View rootView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates here. The child views are looked up in lazyLoad, and onSuccess, onFailure
        // and tryLazyLoad use them, so lazyLoad must have run first.
        rootView = inflater.inflate(R.layout.fragment_send_auction, container, false);
        return rootView;
    }

    /**
     * Optional filter. When non-empty it is sent as the "specialname" parameter.
     */
    public String specialName = "";

    /**
     * Sends page p with this fragment's hashCode as the source, so the response event is delivered
     * back here. The Call is registered through addRequest so onDetach cancels it. The method only
     * returns true, so loadData(false) always shows the loading view.
     */
    private boolean requestList(boolean needRequestEvent, int pageNumber) {
        String apiName = "/app/auction/special/list";

        RequestParams params = new RequestParams()
                .put("p", String.valueOf(pageNumber));
        if (!TextUtils.isEmpty(specialName ))
            params.put("specialname", specialName);
        addRequest(ApiClient.getInstance(context).sendRequest(null, apiName,
                this.hashCode(), params, SpecialListResult.class, false));
        return true;
    }

    /**
     * Tells onSuccess whether to append or replace. loadMore sets it and loadData clears it before
     * each request.
     */
    private boolean isLoadingMore;
    /**
     * The last page taken into dataList. It starts at 1, increases on each successful load-more,
     * and resets to 1 on a replacing response.
     */
    int pageNumber = 1;


    public final void loadData(boolean fromSwipe) {
        this.isLoadingMore = false;
        // On a swipe the pull-to-refresh indicator is already visible, so the loading view is left
        // alone.
        if (fromSwipe) {
            //来自refresh
            requestList(true, 1);
        } else {
            //初始化inflate进来了在这里loading
            if (requestList(false, 1)) {
                loadingView.show();
            } else {
                loadingView.hide();
            }
        }
    }

    public final void loadMore(int pageNumber) {
        this.isLoadingMore = true;
        requestList(false, pageNumber);
    }

    @Override
    protected final void onFailure(String sign, ResultCode status, BaseResult result) {
        // Runs first on both outcomes, so the loading view and the refresh indicator stop even for
        // responses with another sign.
        tryLazyLoad();
        if (AppUtils.equalsNotNull("/app/auction/special/list", sign)) {
            // NORMAL_FAIL carries a server message in result.msg. Every other failure status shows
            // the generic network error text.
            if (status == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(activity, result.msg,2);
            } else {
                ToastUtil.showColoredToast(activity, getString(R.string.net_request_error_toast),2);
            }
        }

    }

    @Override
    protected final void onSuccess(String sign, ResultCode status, BaseResult result) {
        tryLazyLoad();
        if (AppUtils.equalsNotNull("/app/auction/special/list", sign)) {
            SpecialListResult specialListResult = (SpecialListResult) result;
            if (specialListResult != null) {

                // An empty page hides the list and shows the no-data view, even during load-more.
                // dataList and pageNumber keep their previous values.
                if (specialListResult.data.rows == null || specialListResult.data.rows.size() == 0) {
                    noDataWarn.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    noDataWarn.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // The first non-empty response adopts the rows and scrolls to the top. Later,
                    // with pageNumber 1, load-more requests page 2 and success makes pageNumber 2
                    // and appends the rows. A refresh requests page 1, resets pageNumber to 1 and
                    // replaces the list.
                    if (dataList == null) {
                        dataList = specialListResult.data.rows;
                        adapter.setSpecials(dataList);
                        recyclerView.setSelection(0);
                    } else {
                        if (isLoadingMore) {
                            ++pageNumber;
                            dataList.addAll(specialListResult.data.rows);
                        } else {
                            pageNumber = 1;
                            dataList = specialListResult.data.rows;
                        }
                        adapter.setSpecials(dataList);
                    }
                    // Only the string "1" keeps load-more enabled. Any other value turns it off.
                    if (specialListResult.data.hasmore.equals("1")) {
                        recyclerView.setCanLoadMore(true);
                    } else {
                        recyclerView.setCanLoadMore(false);
                    }
                }
            }
        }
    }


    @Override
    public void lazyLoad() {
        // Must run after onCreateView because it reads rootView. The adapter starts without data,
        // and its toggle callback copies checked rows into the host activity's selection.
        recyclerView = (Pull2RefreshRecyclerView) rootView.findViewById(R.id.plv_data_list);
        noDataWarn = (NoDataWarn) rootView.findViewById(R.id.collection_warn);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        adapter = new SpecialListAdapter(getActivity(), null,this);
        recyclerView.setAdapter(adapter);
        recyclerView.setCanRefresh(true);
        adapter.toggleCallback = new SpecialSelectListener(this);
        recyclerView.setOnLoadMoreListener(new LoadMoreListener(this));
        recyclerView.setOnRefreshListener(new RefreshListener(this));
        loadData(false);
    }

    /**
     * Hides the loading view and ends the pull-to-refresh animation.
     */
    private void tryLazyLoad() {
        loadingView.hide();
        recyclerView.onRefreshComplete();
    }

    @Override
    public final void onResume() {
        super.onResume();
        b_2.a(tag);
    }

    @Override
    public final void onPause() {
        super.onPause();
        b_2.b(tag);
    }
}
