/*
 * Lists auction organisations in a pull-to-refresh list, optionally filtered by organName.
 * lazyLoad wires up the list and calls refresh, which requests page 1; OrganLoadMoreListener
 * requests page + 1. Each reply reaches onSuccess, which appends to or replaces dataList according
 * to loadingMore, regroups it into pairs with groupIntoPairs and hands the pairs to the adapter.
 * addSelectedOrgan and removeSelectedOrgan keep the chosen organisations in the host
 * SendAuctionActivity's organList, not in this fragment.
 */
package com.evderen.mmj.seller.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.analytics.agent.AnalyticsAgent;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.SendAuctionActivity;
import com.evderen.mmj.seller.adapter.OrganListAdapter;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.OrganListResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.NoDataWarn;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.Pull2RefreshRecyclerView;
import com.squareup.okhttp.Call;

import java.util.ArrayList;
import java.util.List;

public final class OrganListFragment extends BaseNetFragment {

    private final String tag = "OrganListFragment";
    private View rootView;
    private Pull2RefreshRecyclerView recyclerView;
    private NoDataWarn noDataView;
    private OrganListAdapter adapter;
    private LoadingView loadingView;
    /**
     * loadMore sets this and refresh clears it before each request; onSuccess reads it to decide
     * whether to append and advance page or to replace and reset.
     */
    private boolean loadingMore;
    /**
     * Sent as organname only when non-empty. It is read when each request is built, so set it
     * before calling refresh.
     */
    public String organName = "";
    /**
     * The last page shown; only a non-empty load-more reply advances it, and a non-empty refresh
     * resets it to 1.
     */
    int page = 1;
    private int type;
    /**
     * Flat list of every loaded row; null until the first non-empty reply, then extended in place
     * by load-more.
     */
    private List<OrganListResult.DataBean> dataList;

    private List<List<OrganListResult.DataBean>> groupedList;  //按照两个为一组，划分数据,用于adapter使用
    /**
     * Working list that groupIntoPairs fills before copying it into groupedList.
     */
    private List<List<OrganListResult.DataBean>> pairList;


    public static OrganListFragment newInstance(int mType) {
        OrganListFragment fragment = new OrganListFragment();
        fragment.type = mType;

        return fragment;
    }

    /**
     * Rebuilds both lists from scratch on each call, so the adapter gets a new groupedList every
     * time. An even index opens a new pair and an odd one closes it, and a last item at an even
     * index is added alone. Example: a, b, c, d, e gives [a, b], [c, d], [e]. A null input leaves
     * the previous groupedList in place.
     */
    private void groupIntoPairs(List<OrganListResult.DataBean> dataList) {
        if (dataList != null) {
            groupedList = new ArrayList<>();
            pairList = new ArrayList<>();
            List<OrganListResult.DataBean> beanList = null;
            for (int i = 0; i < dataList.size(); i++) {
                if (i % 2 == 0) {
                    beanList = new ArrayList<>();
                    beanList.add(dataList.get(i));
                } else {
                    beanList.add(dataList.get(i));
                }
                if (i % 2 == 1) {
                    //这里每一组最后一个的角标为，1，3，5.......即：余数为1的角标

                    pairList.add(beanList);
                } else if (i == dataList.size() - 1 && i % 2 != 1) {
                    //这里处理的是，如果组里面只有一个元素的情况

                    pairList.add(beanList);
                }
            }
            groupedList.addAll(pairList);
        }
    }

    private boolean requestOrganList(boolean isRefresh, int page) {
        ApiClient client = ApiClient.getInstance(context);
        // Every request from this fragment uses its hashCode as the id; replies are matched by
        // reqId path in onSuccess and onFailure.
        int requestId = hashCode();
        String orgName = organName;
        // The page goes out as "p"; the name filter is added only when organName has text.
        RequestParams params = new RequestParams().put("p", String.valueOf(page));

        if (!TextUtils.isEmpty(orgName)) {
            params.put("organname", orgName);
        }

        Call c = client.sendRequest(null, "/app/auction/organ/list", requestId, params, OrganListResult.class, false);
        addRequest(c);

        return true;
    }

    private void finishLoading() {
        loadingView.hide();
        recyclerView.onRefreshComplete();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void lazyLoad() {
        recyclerView = (Pull2RefreshRecyclerView) rootView.findViewById(R.id.plv_data_list);
        noDataView = (NoDataWarn) rootView.findViewById(R.id.collection_warn);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);

        adapter = new OrganListAdapter(this, null, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setCanRefresh(true);
        recyclerView.setOnLoadMoreListener(new OrganLoadMoreListener(this));
        recyclerView.setOnRefreshListener(new OrganRefreshListener(this));

        refresh(false);
    }

    /**
     * withAnimator is true from the pull gesture, where the list's indicator shows progress.
     * Otherwise requestOrganList returns true in every case, so the full loading view is shown.
     */
    public void refresh(boolean withAnimator) {
        loadingMore = false;
        if (withAnimator) {
            requestOrganList(true, 1);
        } else {
            if (requestOrganList(false, 1)) {
                loadingView.show();
            }else{
                loadingView.hide();
            }
        }
    }

    public void loadMore(int page) {
        loadingMore = true;
        requestOrganList(false, page);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_send_auction, container, false);
        return rootView;
    }

    /**
     * The host must be SendAuctionActivity or the cast throws ClassCastException; the selection
     * lives in that activity's list.
     */
    public void addSelectedOrgan(OrganListResult.DataBean dataBean) {
        ((SendAuctionActivity) getActivity()).organList.add(dataBean);

    }

    /**
     * List.remove drops the first entry equal to dataBean, so the result depends on how DataBean
     * defines equals.
     */
    public void removeSelectedOrgan(OrganListResult.DataBean dataBean) {
        ((SendAuctionActivity) getActivity()).organList.remove(dataBean);

    }

    @Override
    protected void onSuccess(String reqId, ResultCode code, BaseResult result) {
        // Runs before the path check, so the loading view and the pull indicator stop on every
        // reply.
        finishLoading();
        if (AppUtils.equalsNotNull("/app/auction/organ/list", reqId)) {
            OrganListResult mResult = (OrganListResult) result;

            if (mResult != null) {
                // An empty first or refreshed page hides the list and shows the no-data view. An
                // empty load-more page after earlier pages keeps the list and ends load-more.
                // Neither touches dataList or page.
                if (mResult.data.rows != null && mResult.data.rows.size() != 0) {
                    noDataView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    //数据为空
                    if (loadingMore && dataList != null) {
                        loadingMore = false;
                        recyclerView.setCanLoadMore(false);
                        return;
                    }
                    noDataView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    return;
                }
                // The first non-empty reply leaves page at 1 and scrolls to the top. Example: page
                // 1 holds 10 rows; a load-more reply with 10 more makes page 2, with 20 rows in
                // dataList and 10 pairs in groupedList.
                if (dataList == null) {
                    dataList = mResult.data.rows;
                    groupIntoPairs(dataList);
                    adapter.setItems(groupedList);
                    recyclerView.setSelection(0);
                } else {
                    if (loadingMore) {
                        page++;
                        // Appends into the rows list from the first reply, which dataList still
                        // points at.
                        dataList.addAll(mResult.data.rows);
                        groupIntoPairs(dataList);
                    } else {
                        page = 1;
                        dataList = mResult.data.rows;
                        groupIntoPairs(dataList);
                    }
                    adapter.setItems(groupedList);
                }
                // hasmore is compared as the string "1"; any other value turns load-more off.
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
        if (AppUtils.equalsNotNull("/app/auction/organ/list", reqId)) {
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
