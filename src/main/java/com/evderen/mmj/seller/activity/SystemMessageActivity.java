/*
 * Lists messages of the system conversation from RongIM in a pull-to-refresh list and handles
 * actions on them. onCreate binds the views, wires the adapter and refresh listeners, then loads
 * the latest 20 messages; paging asks for 20 more before lastMessageId. Requests to
 * /app/friend/confirm or /app/auction/goods/sendfeed carry the message as custom, and a successful
 * answer removes it from the list and from RongIM storage. The right title icon opens a dialog
 * whose confirm button runs ClearMessagesClickListener.
 */
package com.evderen.mmj.seller.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.adapter.CustomMessageAdapter;
import com.evderen.mmj.seller.event.EmptyEvent;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.DismissOnClickListener;
import com.evderen.mmj.seller.view.DismissCallbackListener;
import com.evderen.mmj.seller.view.DialogUtils;
import com.evderen.mmj.seller.view.DismissOnlyListener;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.MyTextView;
import com.evderen.mmj.seller.view.Pull2RefreshRecyclerView.Pull2RefreshRecyclerView;
import com.evderen.mmj.seller.view.TitleBarTheme;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import com.c.a.b_2;

public class SystemMessageActivity extends BaseNetActivity implements View.OnClickListener {
    @Bind(R.id.headerBar)
    TitleBarTheme headerBar;
    @Bind(R.id.rvListView)
    Pull2RefreshRecyclerView rvListView;
    @Bind(R.id.loadingView)
    LoadingView loadingView;
    CustomMessageAdapter messageAdapter;
    List<Message> messages = new ArrayList<>();
    boolean hasMore;
    /**
     * loadLatestMessages resets these to -1 and false; loadHistoryMessages passes lastMessageId as
     * the position to page back from.
     */
    int lastMessageId = -1;
    boolean loadingMore = false;

    private Dialog clearDialog;
    private final String tag = "SystemMessageActivity";

    @Override
    protected final void onDataLoaded(String url, BaseResult data, Object custom) {
        // Hidden for every finished request, not only the two handled below.
        loadingView.hide();
        // custom is the Message the request concerned. It is removed from the list by equals, the
        // adapter gets the new list, and the same message id is deleted from RongIM. With no
        // RongIM client the message leaves only the on-screen list.
        if (AppUtils.equalsNotNull("/app/friend/confirm", url)) {
            ToastUtil.showColoredToast(this, data.msg, 1);
            if (custom != null && custom instanceof Message) {
                messages.remove(custom);
                messageAdapter.setMessages(messages);
                RongIMClientWrapper client = RongIM.getInstance().getRongIMClient();
                if (client != null) {
                    client.deleteMessages(new int[]{((Message) custom).getMessageId()});
                }
            }
        } else if (AppUtils.equalsNotNull("/app/auction/goods/sendfeed", url)) {
            ToastUtil.showColoredToast(this, data.msg, 1);
            if (custom != null && custom instanceof Message) {
                messages.remove(custom);
                messageAdapter.setMessages(messages);
                RongIMClientWrapper client = RongIM.getInstance().getRongIMClient();
                if (client != null) {
                    client.deleteMessages(new int[]{((Message) custom).getMessageId()});
                }
            }
        }
    }

    @Override
    protected final void onDataError(String url, ResultCode resultCode, BaseResult data, Object custom) {
        // NORMAL_FAIL shows the server message, other codes the generic network error; the message
        // stays in the list either way.
        loadingView.hide();
        if (AppUtils.equalsNotNull("/app/friend/confirm", url)) {
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(this, data.msg, 2);
            } else {
                ToastUtil.showColoredToast(this, getString(R.string.net_request_error_toast), 2);
            }
        } else if (AppUtils.equalsNotNull("/app/auction/goods/sendfeed", url)) {
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(this, data.msg,  2);
            } else {
                ToastUtil.showColoredToast(this, getString(R.string.net_request_error_toast), 2);
            }
        }
    }

    /**
     * Field initialisers run at construction in text order, so this listener and historyCallback
     * exist before onCreate uses them.
     */
    private View.OnClickListener itemClickListener = new SystemMessageClickListener(this);

    /**
     * Starts over from the newest messages. It clears the paging state, shows the loading view and
     * asks RongIM for the latest 20 system messages, which go to a new ConversationCallback.
     * Errors from the call are only logged.
     */
    final void loadLatestMessages() {
        lastMessageId = -1;
        hasMore = false;
        loadingView.show();
        try {
            RongIMClientWrapper client = RongIM.getInstance().getRongIMClient();
            if (client != null) {
                client
                        .getLatestMessages(Conversation.ConversationType.SYSTEM, "11",
                                                                         20, new ConversationCallback(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches up to 20 older messages before lastMessageId and reuses the one historyCallback, so
     * every page reaches the same handler.
     */
    final void loadHistoryMessages() {
        try {
            RongIMClientWrapper client = RongIM.getInstance().getRongIMClient();
            if (client != null) {
                client
                        .getHistoryMessages(Conversation.ConversationType.SYSTEM, "11", lastMessageId, 20,
                                                                          historyCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private RongIMClient.ResultCallback historyCallback = new SystemMessageCallback(this);

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_left_icon) {
            finish();
        } else if (v.getId() == R.id.title_bar_right_icon) {
            // A fresh dialog is built on every tap. It is shown only while the activity is not
            // finishing, and clearDialog keeps the latest one.
            String message = getString(R.string.clear_all_system_message);
            String confirmText = getString(R.string.confirm);
            ClearMessagesClickListener clearListener = new ClearMessagesClickListener(this);
            Dialog dialog = new Dialog(this, R.style.MyMenuStyle);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.setContentView(R.layout.dialog_notice);
            DialogUtils.applyDialogLayout(this, dialog);
            if (!isFinishing()) {
                dialog.show();
            }
            // These lookups follow setContentView, so the views exist whether or not show ran.
            MyTextView messageText = (MyTextView) dialog.findViewById(R.id.btn_contacts_name);
            MyTextView confirmButton = (MyTextView) dialog.findViewById(R.id.btn_send_message);
            MyTextView cancelButton = (MyTextView) dialog.findViewById(R.id.btn_cancel);
            ((LinearLayout) dialog.findViewById(R.id.ll_content))
                    .startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_bottom_in));
            messageText.setText(message);
            confirmButton.setText(confirmText);
            dialog.findViewById(R.id.dialog_view_top).setOnClickListener(new DismissOnlyListener(dialog));
            // Only the confirm button is given clearListener; the top area and cancel get
            // listeners built from the dialog alone.
            confirmButton.setOnClickListener(new DismissCallbackListener(dialog, clearListener));
            cancelButton.setOnClickListener(new DismissOnClickListener(dialog));
            clearDialog = dialog;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        // Must follow setContentView so the three bound views can be found; headerBar is used
        // right after.
        ButterKnife.bind(this);
        headerBar.setTitleWithRightIcon(R.mipmap.goback, this, getString(R.string.system_message),
                                        R.mipmap.add, this);

        // Created with null data before any load has run.
        messageAdapter = new CustomMessageAdapter(context, null);
        messageAdapter.buttonClickListener = itemClickListener;
        rvListView.setAdapter(messageAdapter);

        // Pull-to-refresh and load-more each get their own listener object built with this
        // activity.
        rvListView.setCanRefresh(true);
        rvListView.setOnLoadMoreListener(new PullRefreshListener(this));
        rvListView.setOnRefreshListener(new SwipeRefreshListener(this));
        loadLatestMessages();
    }

    /**
     * Each EmptyEvent delivered here reloads from the newest messages, resetting the paging state.
     */
    public void onEventMainThread(EmptyEvent event) {
        loadLatestMessages();
    }

    @Override
    public void onPause() {
        super.onPause();
        b_2.b(tag);
        b_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        b_2.a(tag);
        b_2.b(this);
    }
}
