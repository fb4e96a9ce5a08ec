/*
 * Merges a batch of system messages from the RongIM client into the activity's list. When hasMore
 * is set the batch is appended as the next page; otherwise it replaces the list and ends the
 * pull-to-refresh. Each non-empty batch is sorted with MessageComparator, its last id is kept as
 * lastMessageId and the adapter receives the whole list.
 */
package com.evderen.mmj.seller.activity;

import com.evderen.mmj.seller.extrarongcloud.MessageComparator;
import com.evderen.mmj.seller.util.ToastUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.Collections;
import java.util.List;

final class SystemMessageCallback extends RongIMClient.ResultCallback {
    final SystemMessageActivity activity;

    SystemMessageCallback(SystemMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        List<Message> newList = (List<Message>) result;
        if (activity.hasMore) {
            if (newList != null && newList.size() > 0) {
                if (newList.size() > 1) {
                    Collections.sort(newList, new MessageComparator());
                }
                activity.messages.addAll(newList);
                // The id is read after sorting, so the next request continues from the last
                // message in comparator order.
                activity.lastMessageId = newList.get(newList.size() - 1).getMessageId();
                activity.messageAdapter.setMessages(activity.messages);

                //判断是否还有可加载的数据
                if (newList.size() < 20) {
                    activity.rvListView.setCanLoadMore(false);
                }
            } else {
                activity.rvListView.setCanLoadMore(false);
                // The "no more system messages" toast shows only during a load-more; an empty
                // first page shows "no system messages" instead.
                if (activity.loadingMore) {
                    ToastUtil.showColoredToast(activity, "无更多系统消息", 3);
                }
            }
        } else {
            if (newList != null && newList.size() > 0) {
                if (newList.size() > 1) {
                    Collections.sort(newList, new MessageComparator());
                }
                activity.messages.clear();
                activity.messages.addAll(newList);
                activity.lastMessageId = newList.get(newList.size() - 1).getMessageId();
                activity.messageAdapter.setMessages(activity.messages);

                //判断是否还有可加载的数据
                if (newList.size() < 20) {
                    activity.rvListView.setCanLoadMore(false);
                } else {
                    activity.rvListView.setCanLoadMore(true);
                }
            } else {
                activity.rvListView.setCanLoadMore(false);
                ToastUtil.showColoredToast(activity, "无系统消息", 3);
            }
            // Only the replace branch ends the refresh indicator; append mode leaves it untouched.
            activity.rvListView.onRefreshComplete();
        }
    }

    @Override
    public void onError(RongIMClient.ErrorCode code) {
        // Either mode turns load-more off on error, and only the replace mode also ends the
        // refresh indicator.
        if (activity.hasMore) {
            activity.rvListView.setCanLoadMore(false);
        } else {
            activity.rvListView.onRefreshComplete();
            activity.rvListView.setCanLoadMore(false);
        }
    }
}
