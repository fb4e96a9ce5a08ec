/*
 * Shows one of three paged histories of sent items in a pull-to-refresh list, chosen by
 * deliveryType. lazyLoad wires up the list and its listeners and calls refresh, which requests
 * page 1; DeliveryLoadMoreListener calls loadMore with the next page. requestData tags each
 * request with the fragment's hashCode, and each reply reaches onSuccess or onFailure, where it is
 * matched by endpoint path. loadingMore is set before each request and tells onSuccess whether to
 * append rows and advance pageIndex or to replace the list and reset it.
 */
package com.evderen.mmj.seller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.analytics.agent.AnalyticsAgent;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.adapter.DeliveryHistoryAdapter;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.MyDeliveryHistoryResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.OnItemClickListener;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.Pull2RefreshRecyclerView;
import com.squareup.okhttp.Call;

import java.util.List;

public final class MyDeliveryHistoryFragment extends BaseNetFragment implements OnItemClickListener {

    private final String tag = "MyDeliveryHistoryFragment";
    private View rootView;
    private Pull2RefreshRecyclerView recyclerView;
    private DeliveryHistoryAdapter adapter;
    private LoadingView loadingView;
    /**
     * loadMore sets this and refresh clears it before the request goes out, and onSuccess reads it
     * to choose append or replace. It therefore reflects the latest request, not necessarily the
     * one that replied.
     */
    private boolean loadingMore;
    /**
     * The last page shown. It starts at 1; onSuccess advances it only on a non-empty load-more
     * reply and resets it to 1 on a non-empty refresh.
     */
    int pageIndex = 1;
    public int deliveryType;  //0.寄送机构1.寄送拍卖行2.直售

    /**
     * Null until the first non-empty reply; that reply's rows list becomes the backing list, which
     * load-more then extends in place.
     */
    private List<MyDeliveryHistoryResult.MyDeliveryHistoryBean> historyList;

    public static MyDeliveryHistoryFragment newInstance() {
        MyDeliveryHistoryFragment frag = new MyDeliveryHistoryFragment();

        return frag;
    }

    private void finishLoading() {
        loadingView.hide();
        recyclerView.onRefreshComplete();
    }

    /**
     * Looks up views in rootView, so it must run after onCreateView.
     */
    @Override
    public void lazyLoad() {
        recyclerView = (Pull2RefreshRecyclerView) rootView.findViewById(R.id.plv_data_list);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);

        adapter = new DeliveryHistoryAdapter(getActivity(), null, this, recyclerView);
        adapter.itemClickListener = this;
        recyclerView.setAdapter(adapter);
        recyclerView.setCanRefresh(true);
        recyclerView.setOnLoadMoreListener(new DeliveryLoadMoreListener(this));
        recyclerView.setOnRefreshListener(new DeliveryRefreshListener(this));

        refresh(false);
    }

    @Override
    public void onItemClick(int i) {

    }

    public void loadMore(int pageIndex) {
        loadingMore = true;
        requestData(false, pageIndex);
    }

    /**
     * withAnimator is true when the pull gesture triggers the call, and then the list's own
     * indicator shows progress. Otherwise requestData returns true in every case, so the full
     * loading view is shown.
     */
    public void refresh(boolean withAnimator) {
        loadingMore = false;
        if (withAnimator) {
            requestData(true, 1);
        } else {
            if (requestData(false, 1)) {
                loadingView.show();
            }else{
                loadingView.hide();
            }
        }
    }

    private boolean requestData(boolean isRefresh, int pageIndex) {
        ApiClient client = ApiClient.getInstance(context);

        // Every request from this fragment uses its hashCode as the id; replies are told apart by
        // the reqId path instead.
        int requestId = hashCode();
        int deliveryType = this.deliveryType;
        RequestParams params = new RequestParams().put("page", String.valueOf(pageIndex)).put("limit", null);
        Call c = null;
        // Only deliveryType 0, 1 and 2 map to an endpoint. The field is read when the request is
        // built, so a change takes effect on the next request.
        if (deliveryType == 0) {
            //历史寄送机构列表,页码从1开始
            c = client.sendRequest(null, "/app/mysent/organ", requestId, params, MyDeliveryHistoryResult.class, false);
        } else if (deliveryType == 1) {
            //历史寄送拍卖行列表,页码从1开始
            c = client.sendRequest(null, "/app/mysent/auction/", requestId, params, MyDeliveryHistoryResult.class, false);
        } else if (deliveryType == 2) {
            //历史直售列表,页码从1开始
            c = client.sendRequest(null, "/app/mysent/sale", requestId, params, MyDeliveryHistoryResult.class, false);
        }
        addRequest(c);

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my_delivey_history, container, false);
        return rootView;
    }

    @Override
    protected void onSuccess(String reqId, ResultCode code, BaseResult result) {
        // Runs before the path check, so the loading view and the pull indicator both stop on
        // every reply.
        finishLoading();
        if (AppUtils.equalsNotNull("/app/mysent/organ", reqId) || AppUtils.equalsNotNull("/app/mysent/sale", reqId) || AppUtils.equalsNotNull("/app/mysent/auction/", reqId)) {
            MyDeliveryHistoryResult mResult = (MyDeliveryHistoryResult) result;
            // A null or empty rows list changes nothing: the list, pageIndex and load-more state
            // all stay as they were.
            if (mResult != null && mResult.data.rows != null && mResult.data.rows.size() != 0) {

                // The first non-empty reply leaves pageIndex at 1. Example: after page 1,
                // loadMore(2) replies with rows, so pageIndex becomes 2 and the rows are appended;
                // a later refresh sets pageIndex back to 1 and replaces the list.
                if (historyList == null) {
                    historyList = mResult.data.rows;
                    adapter.setItems(historyList);
                    recyclerView.setSelection(0);
                } else {
                    if (loadingMore) {
                        pageIndex++;
                        historyList.addAll(mResult.data.rows);
                    } else {
                        pageIndex = 1;
                        historyList = mResult.data.rows;
                    }
                    adapter.setItems(historyList);
                }

                // hasmore is compared as the string "1"; any other value, such as "0", turns
                // load-more off.
                if (mResult.data.hasmore.equals("1")) {
                    recyclerView.setCanLoadMore(true);
                } else {
                    recyclerView.setCanLoadMore(false);
                }
            }
        }
    }

    @Override
    protected void onFailure(String reqId, ResultCode code, BaseResult result) {
        finishLoading();
        if (AppUtils.equalsNotNull("/app/mysent/organ", reqId) || AppUtils.equalsNotNull("/app/mysent/sale", reqId) || AppUtils.equalsNotNull("/app/mysent/auction/", reqId)) {
            // NORMAL_FAIL shows the server's own message; every other code shows the generic
            // network-error text.
            if (code == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(activity, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(activity, getString(R.string.net_request_error_toast), 2);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume under the same tag, so the analytics agent brackets
        // each visible period.
        AnalyticsAgent.onPageEnd(tag);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart(tag);
    }
}
