/*
 * Shows a paged list of comment and praise messages in a pull-to-refresh list, loaded from one of
 * two list endpoints chosen by type. lazyLoad must run after onCreateView because it finds its
 * views in rootView. lazyLoad wires the adapter and the refresh and load-more listeners, then
 * makes the first request. loadData and refreshByCpid send list requests keyed by the lastId
 * cursor, and onSuccess or onFailure, which receive the endpoint path, merge or clear dataList and
 * switch load-more on or off. Deleting a comment or cancelling a praise, here or on the detail
 * screen, resets lastId to 0 and reloads the list.
 */
package com.evderen.mmj.seller.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.FeedDetailActivity;
import com.evderen.mmj.seller.adapter.DynamicMessageAdapter;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.DynamicMessageResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.OnItemClickListener;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.Pull2RefreshRecyclerView;
import com.c.a.b_2;

import java.util.List;

/**
 * 点赞评论的页面
 */
public final class CommentAndPraiseFragment extends BaseNetFragment implements
        OnItemClickListener, DynamicMessageAdapter.OnMessageActionListener {
    private static final String tag = "CommentAndPraiseFragment";

    private View rootView;
    private Pull2RefreshRecyclerView recyclerView;
    private LoadingView loadingView;
    private List<DynamicMessageResult.DynamicMessageBean> dataList;
    private DynamicMessageAdapter adapter;
    /**
     * Cursor sent as the cpid parameter with each list request. It is taken from the cpid of the
     * last successful list reply and reset to 0 before a full reload.
     */
    int lastId = 0;//用于刷新
    /**
     * True only for a load-more request, and then onSuccess appends rows to dataList. loadData
     * clears it so that the reply replaces the list.
     */
    private boolean refreshing;//判断是否是下拉刷新，还是加载更多
    /**
     * Selects the endpoint in requestList: 0 requests the received list and 1 the released list.
     * Any other value sends no list request.
     */
    public int type;
    /**
     * Returns a new instance with type left at 0 unless the caller sets it.
     */
    public static CommentAndPraiseFragment tryLazyLoad() {
        return new CommentAndPraiseFragment();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because lazyLoad looks up the list and loading views in it later.
        rootView = inflater.inflate(R.layout.fragment_dynamic, container, false);
        return rootView;
    }

    /**
     * 初始化界面、数据(参数)
     */
    @Override
    public final void lazyLoad() {
        recyclerView = (Pull2RefreshRecyclerView) rootView.findViewById(R.id.plv_data_list);
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        // The adapter starts with no messages, and rows only arrive through setMessages after the
        // first list reply.
        adapter = new DynamicMessageAdapter(getActivity(), null, CommentAndPraiseFragment.this,recyclerView);
        adapter.itemClickListener = this;
        adapter.actionListener = this;
        recyclerView.setAdapter(adapter);
        recyclerView.setCanRefresh(true);
        // Load-more continues from lastId and appends, while pull-to-refresh resets lastId to 0
        // and replaces the list.
        recyclerView.setOnLoadMoreListener(new LoadMoreTask(this));
        recyclerView.setOnRefreshListener(new RefreshTask(this));

            // The first load shows the loading view and uses lastId as it stands, which is 0 on a
            // new fragment.
            loadData(false);
    }

    /**
     * 加载更多消息
     *
     * @param cpid 上一次返回的cpid
     */
    public final void refreshByCpid(int cpid) {
        // Marks the request as load-more so that onSuccess appends the reply's rows; LoadMoreTask
        // passes the current lastId as the cursor.
        refreshing = true;
        requestList(false, cpid);
    }

    @Override
    protected final void onFailure(String type, ResultCode code, BaseResult result) {
        // Both the loading view and the pull-to-refresh indicator end on every failure, whichever
        // request failed.
        hideLoading();
        if (AppUtils.equalsNotNull("/app/commentpraise/releasedlist", type) || AppUtils.equalsNotNull("/app/commentpraise/receivedlist", type)) {
            // A failed list request empties the shown list instead of keeping the old rows.
            if (dataList != null && dataList.size() > 0) {
                dataList.clear();
                adapter.setMessages(dataList);
            }
            // NORMAL_FAIL carries a server message in result.msg, and any other code shows the
            // generic network error toast.
            if (code == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(activity, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(activity, getString(R.string.net_request_error_toast), 2);
            }
        } else if (AppUtils.equalsNotNull("/app/comment/delete", type) || AppUtils.equalsNotNull("/app/praise/cancel", type)) {
            if (code == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(activity, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(activity, getString(R.string.net_request_error_toast), 2);
            }
        }
    }

    /**
     * 处理网络响应成功
     */
    @Override
    protected final void onSuccess(String type, ResultCode code, BaseResult result) {
        hideLoading();
        if (AppUtils.equalsNotNull("/app/commentpraise/releasedlist", type) || AppUtils.equalsNotNull("/app/commentpraise/receivedlist", type)) {
            // A reply with no rows changes nothing here, not even the load-more setting.
            DynamicMessageResult messageResult = (DynamicMessageResult) result;
            if (messageResult != null && messageResult.data.rows != null) {
                // The cpid arrives as a string and becomes the cursor for the next request.
                lastId = Integer.valueOf(messageResult.data.cpid);
                // On the first reply the row list itself becomes dataList and the list scrolls to
                // the top.
                if (dataList == null) {
                    dataList = messageResult.data.rows;
                    adapter.setMessages(dataList);
                    recyclerView.setSelection(0);
                } else {
                    // For example, with 20 rows shown, a load-more reply of 10 rows makes dataList
                    // 30 rows long, while a refresh reply of 10 rows replaces it with just those
                    // 10.
                    if (refreshing) {//加载更多，追加数据
                        dataList.addAll(messageResult.data.rows);
                    } else {//刷新，替换数据
                        dataList = messageResult.data.rows;
                    }
                    adapter.setMessages(dataList);
                }
                //判断是否需要加载更多
                if (messageResult.data.hasmore.equals("1")) {
                    recyclerView.setCanLoadMore(true);
                } else {
                    recyclerView.setCanLoadMore(false);
                }
            }
        } else if (AppUtils.equalsNotNull("/app/comment/delete", type)) {
            // After a delete or a praise cancel succeeds, the list is reloaded from cursor 0 with
            // the loading view shown, and the reply replaces the current rows.
            lastId = 0;
            loadData(false);
        } else if (AppUtils.equalsNotNull("/app/praise/cancel", type)) {
            lastId = 0;
            loadData(false);
        }
    }

    /**
     * Sends the cursor as the cpid parameter, tagged with this fragment's hashCode, to the
     * endpoint selected by type.
     */
    private boolean requestList(boolean refresh, int id) {
        ApiClient client = ApiClient.getInstance(context);
        int hashCode = hashCode();
        int tempType = type;
        RequestParams params = new RequestParams().put("cpid", String.valueOf(id));
        if (tempType == 0) {
            client.sendRequest(null, "/app/commentpraise/receivedlist", hashCode, params, DynamicMessageResult.class, false);
        } else if (tempType == 1) {
            client.sendRequest(null, "/app/commentpraise/releasedlist", hashCode, params, DynamicMessageResult.class, false);
        }
        addRequest(null);
        return true;
    }


    /**
     * Clears refreshing so that the reply replaces dataList. With refresh true, the
     * pull-to-refresh path, the loading view is not shown; with false it is.
     */
    public final void loadData(boolean refresh) {
        refreshing = false;
        if (refresh) {
            requestList(true, lastId);//刷新调用此方法
        } else if (requestList(false, lastId)) {
            loadingView.show();
        } else {
            loadingView.hide();
        }
    }

    /**
     * Called first in both callbacks, so that every reply ends both indicators.
     */
    private void hideLoading() {
        loadingView.hide();
        recyclerView.onRefreshComplete();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 is the one onItemClick uses to open the feed detail screen.
        switch (requestCode) {
            case 100:
                Activity activity = getActivity();
                if (resultCode == activity.RESULT_OK) {
                    Bundle extras = data.getExtras();
                    String flag = extras.getString("flag");
                    // When the detail screen reports a comment or feed deletion through the flag
                    // extra, the list reloads from cursor 0.
                    if (flag.equals("commentDelete") || flag.equals("feedDelete")) {
                        lastId = 0;
                        loadData(false);
                    }
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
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


    /**
     * 通过接口，跳转到动态详情中
     *
     * @param position :点击条目的位置
     */
    @Override
    public final void onItemClick(int position) {

        // position indexes dataList directly, so it must match the adapter's rows. An item without
        // a feed id opens nothing.
        String feedId = dataList.get(position).feedid;
        if (!TextUtils.isEmpty(feedId)) {
            Intent intent = new Intent(context, FeedDetailActivity.class);
            intent.putExtra("feedid", feedId);
            startActivityForResult(intent, 100);
        }

    }

    @Override
    public final void onItemAction(String commentId, String type) {
        // The loading view is shown here and later hidden by onSuccess or onFailure. Type "0"
        // deletes the comment with this id, and "1" cancels a praise with the same id.
        loadingView.show();
        if (type.equals("0")) {//删除评论
            ApiClient.getInstance(context).sendRequest(null, "/app/comment/delete", hashCode(), new RequestParams().put("commentid", commentId), BaseResult.class, false);
        } else if (type.equals("1")) {//取消赞
            ApiClient.getInstance(context).cancelPraise(hashCode(), commentId);
        }
    }



}
