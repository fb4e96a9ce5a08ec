/*
 * Checks that a custom message, broadcast as the push service sends it, opens the screen its
 * pushtype names. Whether the app counts as foreground is set by faking the top running task. With
 * the launcher on top a notification is posted; with one of the app's screens on top a dialog is
 * shown instead. ROUTES is walked in both modes and DIALOG_ROUTES only in the foreground, each
 * entry checked by assertOpens against the intent the notification or the dialog's confirm button
 * starts.
 */
package com.evderen.mmj.seller.receiver;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.evderen.mmj.seller.AppTestBase;
import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.ConversationStaticActivity;
import com.evderen.mmj.seller.activity.DynamicMessageActivity;
import com.evderen.mmj.seller.activity.FeedDetailActivity;
import com.evderen.mmj.seller.activity.FlashActivity;
import com.evderen.mmj.seller.activity.GoodsDetailActivity;
import com.evderen.mmj.seller.activity.MainActivity;
import com.evderen.mmj.seller.activity.MyCollectionActivity;
import com.evderen.mmj.seller.activity.PushWebActivity;
import com.evderen.mmj.seller.activity.SpecialDetailActivity;
import com.evderen.mmj.seller.activity.SystemMessageActivity;
import com.evderen.mmj.seller.activity.UserCenterOtherActivity;
import com.evderen.mmj.seller.extrarongcloud.CustomSysMessage;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job G5: a push opens the screen its type names, as a notification in the background and as a dialog in the foreground. */
public class PushTest extends AppTestBase {
    /** pushtype, pushvalue, expected screen, then extra name and value pairs it must carry (ints as Integer). */
    private static final Object[][] ROUTES = {
            {"2", "{\"url\":\"aHR0cDovL2FwaS5leGFtcGxlL3B1c2guaHRtbA==\"}", PushWebActivity.class, "url", "aHR0cDovL2FwaS5leGFtcGxlL3B1c2guaHRtbA=="},
            {"12", "{\"uid\":\"10002\"}", UserCenterOtherActivity.class, "uid", "10002"},
            {"20", "{\"sid\":\"AS9\",\"stype\":\"auction\"}", SpecialDetailActivity.class, "specialid", "AS9", "type", 1},
            {"21", "{\"pid\":\"G7\",\"sid\":\"SS8\",\"stype\":\"2\"}", GoodsDetailActivity.class, "goodid", "G7", "specialcode", "SS8", "type", "sale"},
            {"30", "{}", DynamicMessageActivity.class},
            {"31", "{}", DynamicMessageActivity.class},
            {"32", "{}", MainActivity.class, "itemTag", "main_message"},
            {"50", "{\"feedid\":\"101\"}", FeedDetailActivity.class, "feedid", "101"},
            {"99", "{}", MainActivity.class},
    };
    /** Types only the foreground dialog knows. */
    private static final Object[][] DIALOG_ROUTES = {
            {"22", "{}", MyCollectionActivity.class, "type", "sale"},
            {"33", "{}", SystemMessageActivity.class},
            {"40", "{\"url\":\"aHR0cDovL2FwaS5leGFtcGxlLw==\"}", PushWebActivity.class, "url", "aHR0cDovL2FwaS5leGFtcGxlLw=="},
    };

    /** What getRunningTasks(1) answers: the task on top, based on a screen of this app or of another. */
    private void topTask(ComponentName top) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Base and top are set to the same component, so either field gives the same answer.
        task.baseActivity = top;
        task.topActivity = top;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    /** The push service's broadcast of a custom message. */
    private void push(String type, String value) throws Exception {
        // pushvalue is nested as a JSON object, not a string. Title and message carry the type, so
        // each check matches its own push.
        JSONObject extra = new JSONObject().put("pushtype", type).put("pushvalue", new JSONObject(value));
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, "标题" + type).putExtra(JPushInterface.EXTRA_MESSAGE, "内容" + type)
                .putExtra(JPushInterface.EXTRA_EXTRA, extra.toString()));
        // Lets the receiver handle the broadcast before the test looks at its result.
        idle(10);
    }

    private static void assertOpens(Object[] route, Intent intent) {
        // route[0] names the failing type in each message. Extras are checked as name and value
        // pairs from index 3 with equals, so the Integer 1 for route 20's type would not match a
        // String "1".
        assertEquals(route[0].toString(), ((Class<?>) route[2]).getName(), intent.getComponent().getClassName());
        for (int i = 3; i < route.length; i += 2) assertEquals(route[0].toString(), route[i + 1], intent.getExtras().get((String) route[i]));
    }

    @Test
    public void backgroundPushNotifiesAndOpensItsScreen() throws Exception {
        // With the launcher on top the app is in the background, so pushes become notifications.
        topTask(new ComponentName("com.android.launcher", "com.android.launcher.Launcher"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Object[] route : ROUTES) {
            // Each push is read back as notification id 1, so the previous one is cleared first.
            nm.cancelAll();
            push((String) route[0], (String) route[1]);
            Notification n = shadowOf(nm).getNotification(1);
            assertEquals("标题" + route[0], shadowOf(n).getContentTitle().toString());
            assertOpens(route, shadowOf(n.contentIntent).getSavedIntent());
        }
        nm.cancelAll();
        // A push with an empty type still notifies, and it opens FlashActivity.
        push("", "{}");
        assertEquals(FlashActivity.class.getName(), shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent().getComponent().getClassName());
    }

    private FeedDetailActivity foreground() {
        // The host is built first and then reported on top, so pushes see the app in the
        // foreground and the host's shadow records what the dialog starts.
        FeedDetailActivity host = Robolectric.buildActivity(FeedDetailActivity.class).setup().get();
        topTask(new ComponentName(app, FeedDetailActivity.class));
        return host;
    }

    @Test
    public void foregroundPushShowsDialogThatOpensItsScreen() throws Exception {
        FeedDetailActivity host = foreground();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Joins both tables so every route, including the dialog-only ones, is checked in one
        // pass.
        Object[][] all = new Object[ROUTES.length + DIALOG_ROUTES.length][];
        System.arraycopy(ROUTES, 0, all, 0, ROUTES.length);
        System.arraycopy(DIALOG_ROUTES, 0, all, ROUTES.length, DIALOG_ROUTES.length);
        for (Object[] route : all) {
            push((String) route[0], (String) route[1]);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals("内容" + route[0], ((TextView) dialog.findViewById(R.id.tv_msg)).getText().toString());
            // Confirming closes the dialog and starts the route's screen from the host.
            dialog.findViewById(R.id.btn_yes).performClick();
            assertFalse(dialog.isShowing());
            assertOpens(route, shadowOf(host).getNextStartedActivity());
        }
        // No foreground push posts a notification.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        // a private-chat push opens the chat with its sender
        push("34", "{\"uid\":\"10002\"}");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(ConversationStaticActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened through a URI whose targetId query parameter is the sender's uid.
        assertEquals("10002", chat.getData().getQueryParameter("targetId"));

        // type 1 is a notice: one button that only closes it
        push("1", "{}");
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.btn_yes).performClick();
        assertFalse(notice.isShowing());
        // getNextStartedActivity gives null when nothing was started since the last read.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void foregroundPushOnSystemMessagesReloadsThem() throws Exception {
        SystemMessageActivity host = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        topTask(new ComponentName(app, SystemMessageActivity.class));
        // rvListView is a wrapper whose first child is the RecyclerView.
        RecyclerView list = (RecyclerView) ((android.view.ViewGroup) host.findViewById(R.id.rvListView)).getChildAt(0);
        assertEquals(0, list.getAdapter().getItemCount());
        // A system message is delivered through the simulated IM client before the push, and type
        // 33 then reloads the list to that one item.
        RongIMClient.simulateIncomingMessage(Conversation.ConversationType.SYSTEM, "11", "11", new CustomSysMessage(
                "{\"type\":\"2\",\"value\":\"\",\"content\":\"作品已售出\",\"buttontext\":\"查看\"}".getBytes("UTF-8")));
        // The count of shown dialogs is taken before the push and must match after it: on this
        // screen the push reloads instead of showing a dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        push("33", "{}");
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
