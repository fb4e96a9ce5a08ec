/*
 * Robolectric tests for feed detail, the comment and praise pages, the system message list,
 * private chat and custom IM messages, run against the in-process ApiServer state. login goes
 * through the app's own ApiClient SMS flow, reading the code from the server state, and then
 * stores the login. System messages are injected with RongIMClient.simulateIncomingMessage into
 * the SYSTEM conversation "11", and the screens read them from the IM client's store. Helpers find
 * the RecyclerView or fragment page, scroll a row into view and read its text or the latest toast;
 * assertions check both the views and the server or IM state.
 */
package com.evderen.mmj.seller.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import apiserver.ApiServer;
import apiserver.State;

import com.evderen.mmj.seller.AppTestBase;
import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.extrarongcloud.CustomSysMessage;
import com.evderen.mmj.seller.extrarongcloud.RongCloudManager;
import com.evderen.mmj.seller.extrenweb.WVJBWebViewClient;
import com.evderen.mmj.seller.fragment.CommentAndPraiseFragment;
import com.evderen.mmj.seller.message.DeAgreedFriendRequestMessage;
import com.evderen.mmj.seller.model.MemberPassPortLoginResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs G1-G4 and G6: feed detail, comment and praise messages, system messages, private chat, custom IM messages. */
public class FeedMessageTest extends AppTestBase {
    private final State s = ApiServer.state;

    /** Logs in on the server (session cookie) and stores the login as the login screens do. */
    private void login(String uid) throws Exception {
        // The SMS must be handled before the login request, because the code is read from the
        // server's smsCodes for this mobile.
        String mobile = s.accounts.get(uid).mobile;
        ApiClient c = ApiClient.getInstance(app);
        c.sendSms(1, mobile);
        awaitEvent("/app/member/sendsms");
        c.sendRequest(null, "/app/member/smslogin", 1, new RequestParams().put("mobile", mobile)
                .put("smscode", s.smsCodes.get(mobile)), MemberPassPortLoginResult.class, false);
        awaitEvent("/app/member/smslogin");
        storeLogin(uid);
    }

    /**
     * Depth-first search that returns the root itself if it is a RecyclerView, otherwise the first
     * one among its descendants, or null if there is none.
     */
    static RecyclerView list(View root) {
        if (root instanceof RecyclerView) return (RecyclerView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            RecyclerView r = list(((ViewGroup) root).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    static View row(RecyclerView list, int position) {
        // Scrolling first and idling briefly makes the adapter bind a view holder for a position
        // that may lie off screen.
        list.scrollToPosition(position);
        idle(10);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String toast() {
        // Reads the text from the app's custom toast layout, through its tv_toast view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    private State.Feed feed(String message) {
        // Looks the feed up by its text and fails the test, naming the text, if no feed has it.
        for (State.Feed f : s.feeds.values()) if (f.message.equals(message)) return f;
        throw new AssertionError(message);
    }

    @Test
    public void feedDetailCommentsReplyPagingAndDelete() throws Exception {
        login("10001");
        State.Feed f = feed("今天收了一幅山水，与大家分享。");
        // Ten more comments by 10002 on top of the seeded ones.
        for (int i = 0; i < 10; i++) s.addComment(f, "10002", null, "评论" + i);
        Activity a = Robolectric.buildActivity(FeedDetailActivity.class,
                new Intent(app, FeedDetailActivity.class).putExtra("feedid", f.id)).setup().get();
        RecyclerView list = list(a.findViewById(R.id.rvListView));
        // header page + 10 comments + load-more footer
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        WebView web = (WebView) a.findViewById(R.id.webView);
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(f.message));
        assertEquals("画得真好！", text(row(list, 1), R.id.tv_content));

        // more comments: scrolled to the end, page 2 is appended
        list.scrollBy(0, 100000);
        // Scrolling to the end loads page 2, which adds one row, so the count goes from 12 to 13.
        waitUntil(() -> list.getAdapter().getItemCount() == 13);

        // a comment, then a reply to the first comment
        EditText input = (EditText) a.findViewById(R.id.etInputComment);
        input.setText("好画");
        a.findViewById(R.id.ivSend).performClick();
        // After a send the first page is loaded again, so the count returns to 12.
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        row(list, 1).performClick();
        assertEquals("回复@艺术家甲", input.getHint().toString());
        input.setText("同感");
        a.findViewById(R.id.ivSend).performClick();
        waitUntil(() -> s.comments.values().stream().anyMatch(c -> c.text.equals("同感")));
        State.Comment reply = s.comments.values().stream().filter(c -> c.text.equals("同感")).findFirst().get();
        // The reply's parent is the first comment in the server's map, which is row 1; a plain
        // comment has parentid "0".
        assertEquals(s.comments.values().iterator().next().id, reply.parentid);
        assertTrue(s.comments.values().stream().anyMatch(c -> c.text.equals("好画") && c.parentid.equals("0")));

        // the page asks to delete the feed; the dialog's delete button sends it
        ((WVJBWebViewClient) shadowOf(web).getWebViewClient()).flushMessageQueue("[{\"handlerName\":\"showAlertFromeDelegateFeed\",\"data\":{\"mes\":\"删除？\"}}]");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        waitUntil(a::isFinishing);
        assertFalse(s.feeds.containsKey(f.id));
        assertEquals("feedDelete", shadowOf(a).getResultIntent().getStringExtra("flag"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
    }

    @Test
    public void commentAndPraiseMessagesReceivedAndReleased() throws Exception {
        login("10001");
        DynamicMessageActivity a = Robolectric.buildActivity(DynamicMessageActivity.class,
                new Intent(app, DynamicMessageActivity.class)).setup().get();
        // Page type 0 is received comments and praises, with three seeded entries.
        RecyclerView received = list(page(a, 0).getView());
        waitUntil(() -> received.getAdapter().getItemCount() == 3);
        assertEquals("画家乙", text(row(received, 0), R.id.tv_dynamicName));
        assertEquals("画得真好！", text(row(received, 2), R.id.tv_dynamicContent));
        row(received, 2).performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(FeedDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(feed("今天收了一幅山水，与大家分享。").id, detail.getStringExtra("feedid"));

        // released: my praise on another's feed is cancelled from its row
        ((TabLayout) a.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView released = list(page(a, 1).getView());
        waitUntil(() -> released.getAdapter().getItemCount() == 2);
        // Cancelling my praise from the released page, type 1, removes the row and the server's
        // praise record.
        row(released, 0).findViewById(R.id.tv_cancel_top).performClick();
        waitUntil(() -> released.getAdapter().getItemCount() == 1);
        assertEquals("谢谢夸奖。", text(row(released, 0), R.id.tv_dynamicContent));
        assertTrue(s.praises.values().stream().noneMatch(p -> p.uid.equals("10001")));
    }

    static CommentAndPraiseFragment page(DynamicMessageActivity a, int type) {
        // Pages are found by their `type` field, not by tab position; a missing page fails the
        // test.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommentAndPraiseFragment && ((CommentAndPraiseFragment) f).type == type) return (CommentAndPraiseFragment) f;
        }
        throw new AssertionError("no page " + type);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static CustomSysMessage sys(String type, String value, String content, String button) throws Exception {
        // Builds the message from the UTF-8 bytes of its JSON, with keys type, value, content and
        // buttontext.
        return new CustomSysMessage(new JSONObject().put("type", type).put("value", value).put("content", content)
                .put("buttontext", button).toString().getBytes("UTF-8"));
    }

    private static Message system(CustomSysMessage m) {
        // Target and sender are both "11", the conversation that the system message screen reads.
        return RongIMClient.simulateIncomingMessage(Conversation.ConversationType.SYSTEM, "11", "11", m);
    }

    private SystemMessageActivity systemMessages() {
        return Robolectric.buildActivity(SystemMessageActivity.class, new Intent(app, SystemMessageActivity.class)).setup().get();
    }

    @Test
    public void systemMessagesListAcceptFriendAndClear() throws Exception {
        login("10001");
        system(sys("2", "", "您的作品已售出", "查看"));
        system(sys("3", "10003", "画家乙请求加您为好友", "同意"));
        SystemMessageActivity a = systemMessages();
        RecyclerView list = list(a.findViewById(R.id.rvListView));
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // The friend request arrived last yet shows first, so the list is newest first.
        assertEquals("画家乙请求加您为好友", text(row(list, 0), R.id.tvContent));
        // Accepting the request makes the users friends on the server, drops the row and deletes
        // that message, leaving one in the store.
        row(list, 0).findViewById(R.id.tvButton).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(s.accounts.get("10001").friends.contains("10003"));
        assertEquals(1, RongIMClient.getInstance().getMessages(Conversation.ConversationType.SYSTEM, "11").size());

        // Clearing from the title bar empties the list and the SYSTEM conversation together.
        a.findViewById(R.id.title_bar_right_icon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_send_message).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(RongIMClient.getInstance().getMessages(Conversation.ConversationType.SYSTEM, "11").isEmpty());
    }

    @Test
    public void systemMessagesPageByTwentyAndTellWhenNoMore() throws Exception {
        for (int i = 0; i < 20; i++) system(sys("2", "", "消息" + i, "查看"));
        SystemMessageActivity a = systemMessages();
        RecyclerView list = list(a.findViewById(R.id.rvListView));
        // 21 = twenty messages plus the footer; the newest, 消息19, comes first.
        waitUntil(() -> list.getAdapter().getItemCount() == 21);
        assertEquals("消息19", text(row(list, 0), R.id.tvContent));
        list.scrollBy(0, 100000);
        // Scrolling to the end finds no older messages: the footer goes, count 20, and a toast
        // says there are no more.
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("无更多系统消息", toast());
    }

    @Test
    public void privateChatSendsAndShowsBlockHint() throws Exception {
        login("10001");
        RongCloudManager.getInstance(app).connect("rc-10001", new RongIMClient.ConnectCallback() {
            @Override public void onSuccess(String userId) { }
            @Override public void onError(RongIMClient.ErrorCode e) { }
            @Override public void onTokenIncorrect() { }
        });
        system(sys("4", "{\"uid\":\"10002\",\"username\":\"艺术家甲\"}", "艺术家甲已同意您的好友请求", "聊天"));
        RecyclerView list = list(systemMessages().findViewById(R.id.rvListView));
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.tvButton).performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        // The started intent has no explicit component, so the package manager resolves which
        // activity would open it.
        assertEquals(ConversationStaticActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);

        ConversationStaticActivity chat = Robolectric.buildActivity(ConversationStaticActivity.class, open).setup().get();
        // Child 1 of the conversation fragment's view is the input bar: child 0 the text field,
        // child 1 the send button.
        ViewGroup bar = (ViewGroup) ((ViewGroup) chat.getSupportFragmentManager().findFragmentById(R.id.conversation).getView()).getChildAt(1);
        ((EditText) bar.getChildAt(0)).setText("你好");
        bar.getChildAt(1).performClick();
        idle(10);
        Message sent = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "10002").get(0);
        assertEquals("10001", sent.getSenderUserId());
        assertEquals("你好", ((TextMessage) sent.getContent()).getContent());

        // With the block flag set, the reopened chat shows the sent message plus a second item
        // that ends with the block hint.
        LocalCacheStore.getInstance(app).setUserBlock(true);
        chat = Robolectric.buildActivity(ConversationStaticActivity.class, open).setup().get();
        idle(10);
        ListView shown = (ListView) ((ViewGroup) chat.getSupportFragmentManager().findFragmentById(R.id.conversation).getView()).getChildAt(0);
        assertEquals(2, shown.getAdapter().getCount());
        assertTrue(shown.getAdapter().getItem(1).toString().endsWith(app.getString(R.string.user_block_hint)));
    }

    @Test
    public void customMessagesRegisteredStoredAndShown() throws Exception {
        DeAgreedFriendRequestMessage agreed = new DeAgreedFriendRequestMessage("10002", "我们已经是好友了");
        agreed.setUserInfo(new UserInfo("10002", "艺术家甲", null));
        // The content handed back by the simulated delivery must keep the friend id, message and
        // sender info of the custom message.
        DeAgreedFriendRequestMessage stored = (DeAgreedFriendRequestMessage) RongIMClient.simulateIncomingMessage(
                Conversation.ConversationType.PRIVATE, "10002", "10002", agreed).getContent();
        assertEquals("10002", stored.getFriendId());
        assertEquals("我们已经是好友了", stored.getMessage());
        assertEquals("艺术家甲", stored.getUserInfo().getName());

        // A type "1" message whose value is a sale with specialcode SS9; its button opens that
        // special with type 0.
        system(sys("1", "{\"type\":\"sale\",\"specialcode\":\"SS9\"}", "新专场开始征集", "去看看"));
        RecyclerView list = list(systemMessages().findViewById(R.id.rvListView));
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("新专场开始征集", text(row(list, 0), R.id.tvContent));
        assertEquals("去看看", text(row(list, 0), R.id.tvButton));
        row(list, 0).findViewById(R.id.tvButton).performClick();
        Intent special = shadowOf(app).getNextStartedActivity();
        assertEquals(SpecialDetailActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("SS9", special.getStringExtra("specialid"));
        assertEquals(0, special.getIntExtra("type", -1));
    }
}
