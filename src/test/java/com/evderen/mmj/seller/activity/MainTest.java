/*
 * Robolectric tests of MainActivity, run against the in-process ApiServer state. Each test logs in
 * on the device and with a server session cookie, builds the activity, then drives its tabs, pager
 * pages, dialogs and buttons. Checks cover which fragments are visible, which screens start and
 * what the server state holds afterwards. The helpers share the app, the ApiServer.state object
 * and the shadow application's queue of started intents, so started screens are read in click
 * order. Timing rests on idle() and until(), which advance the app clock so that posted and
 * delayed work comes due, such as the five-minute unread poll or the five-second contacts sync.
 */
package com.evderen.mmj.seller.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.ApiServer;
import apiserver.State;

import com.evderen.mmj.seller.AppTestBase;
import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.app.MyApp;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.event.SelectionEvent;
import com.evderen.mmj.seller.extrenweb.PullRefreshWebView;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.service.SyncUserInfoService;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.AssetLoader;
import com.evderen.mmj.seller.util.StorageUtil;
import com.evderen.mmj.seller.view.MainTabButton;
import com.evderen.mmj.seller.view.MainTabCenterButton;


import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import de.greenrobot.event.EventBus;

/** Jobs D1-D10: the main screen, its tabs and what runs behind them. */
public class MainTest extends AppTestBase {
    /**
     * Prefix of the bundled feed page; each pager page appends its type. The tests expect type 0
     * on the first child and type 4 on the page reached at pager item 3.
     */
    private static final String FEED = "file:///android_asset/www/feed_list.html?type=";

    /** A logged-in user with a server session, as after login. */
    private void login() {
        // Device-side login comes first; the session map then ties "s10001" to uid 10001, so
        // requests carrying that cookie count as that user.
        storeLogin("10001");
        ApiServer.state.sessions.put("s10001", "10001");
        // Version 0 keeps this a Netscape-style cookie. Adding it for the API host's root URI
        // makes ApiClient's cookie manager send it on each request to that host.
        HttpCookie c = new HttpCookie(ApiServer.COOKIE, "s10001");
        c.setDomain("api.seller.example");
        c.setPath("/");
        c.setVersion(0);
        ApiClient.getInstance(app).cookieManager.getCookieStore().add(URI.create("https://api.seller.example/"), c);
    }

    /** Plays the host for bindService: a created SyncUserInfoService hands out its binder. */
    private SyncUserInfoService.SyncBinder hostService() {
        // A real created service is needed so that onBind returns its own SyncBinder. Registering
        // the binder with the shadow app means a later bindService for this component receives
        // exactly this object, so this must run before the activity is built.
        SyncUserInfoService service = Robolectric.buildService(SyncUserInfoService.class).create().get();
        SyncUserInfoService.SyncBinder binder = (SyncUserInfoService.SyncBinder) service.onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SyncUserInfoService.class), binder);
        return binder;
    }

    /**
     * Logs in, builds MainActivity through its full lifecycle setup, then idles 100 ms so startup
     * work posted to the main looper has run before any assertion.
     */
    private MainActivity main(String itemTag) {
        login();
        Intent intent = new Intent(app, MainActivity.class);
        // itemTag names the tab fragment to open on, e.g. "main_message"; without it home is
        // shown.
        if (itemTag != null) intent.putExtra("itemTag", itemTag);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(100);
        return main;
    }

    /** Like waitUntil, but lets the app's clock run too, so posted and delayed tasks come due. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds of 25 ms real sleep plus 25 ms of app clock, which is about 10 s of
        // each. The final check fails with "condition not reached" if the condition is still
        // false.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle(25);
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    private static String toast() {
        // Reads the app's own toast layout through tv_toast, so a toast must already have been
        // shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    private static boolean shown(MainActivity main, String tag) {
        // A fragment that is added but hidden, or not added at all, counts as not shown.
        Fragment f = main.findFragment(tag);
        return f != null && f.isVisible();
    }

    private Intent started() {
        // Pops the next intent from the shadow app's queue, so each call consumes one and calls
        // must follow the order in which the clicks started screens.
        Intent i = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen started", i);
        return i;
    }

    private void assertStarted(Class<?> type) {
        assertEquals(type.getName(), started().getComponent().getClassName());
    }

    @Test
    public void tabsSwitchAndExtrasSelect() {
        MainActivity main = main(null);
        assertTrue(shown(main, "main_home"));
        // Each pair is a fragment tag and the id name of its tab button; the id is looked up by
        // name with getIdentifier.
        String[][] tabs = {{"main_service", "tabService"}, {"main_message", "tabMessage"}, {"main_center", "tabCenter"}, {"main_home", "tabMain"}};
        for (String[] t : tabs) {
            MainTabButton button = (MainTabButton) main.findViewById(main.getResources().getIdentifier(t[1], "id", app.getPackageName()));
            button.performClick();
            idle(100);
            // o == t compares array identity, so only the clicked tab's fragment may be visible
            // and every other tab's must be hidden.
            for (String[] o : tabs) assertEquals(o[0], o == t, shown(main, o[0]));
            assertTrue(button.isChecked());
        }
        // The centre feed button opens main_issue on top of home without hiding it, and a second
        // click closes it again.
        main.findViewById(R.id.tabFeed).performClick();
        idle(100);
        assertTrue(shown(main, "main_issue") && shown(main, "main_home"));
        assertTrue(((MainTabCenterButton) main.findViewById(R.id.tabFeed)).isChecked());
        main.findViewById(R.id.tabFeed).performClick();
        idle(100);
        assertFalse(shown(main, "main_issue"));

        // A second activity built with itemTag main_message starts on that tab instead of home.
        MainActivity msg = main("main_message");
        assertTrue(shown(msg, "main_message") && !shown(msg, "main_home"));
        // clearTop "1" and "3": kickedOfflineLeadsToLogin and updateRes below.
    }

    @Test
    public void feedPagesLoadLocalPageAndPullRefreshReloads() {
        login();
        // The controller is kept so that pause and resume can be driven later on this same
        // activity.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        MainActivity main = controller.get();
        idle(100);
        // The novice guide needs three taps on its root view before it is gone. The last line of
        // this test shows that a later launch has no guide view at all.
        View guide = main.findViewById(R.id.noviceGuideView).findViewById(R.id.rootView);
        for (int i = 0; i < 3; i++) guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());

        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
        // Four feed pages.
        assertEquals(4, pager.getAdapter().getCount());
        PullRefreshWebView page = (PullRefreshWebView) pager.getChildAt(0);
        assertEquals(FEED + "0", shadowOf(page.getWebView()).getLastLoadedUrl());
        // Item 3 is not looked up by index. The loop scans all the children and keeps the one
        // whose last URL carries type 4.
        pager.setCurrentItem(3);
        idle(100);
        PullRefreshWebView last = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            PullRefreshWebView p = (PullRefreshWebView) pager.getChildAt(i);
            if ((FEED + 4).equals(shadowOf(p.getWebView()).getLastLoadedUrl())) last = p;
        }
        assertNotNull(last);
        // Loading some other page first means that a later load of the type-4 URL can only come
        // from the pull gesture.
        last.getWebView().loadUrl("file:///android_asset/www/feed_detail_header.html");
        long t = SystemClock.uptimeMillis();
        // Down at y=10, moves to 200 and then 600, and up at 600, all at x=100 and time t: a 590
        // px downward pull.
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            last.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        idle(500);
        assertEquals(FEED + "4", shadowOf(last.getWebView()).getLastLoadedUrl());

        // After a publish each of the first two feeds reloads once on resume; the third flag is my-issue's.
        MyApp.pendingFeedRefreshCount = 3;
        MyApp.needRefreshFirstFeed = MyApp.needRefreshSecondFeed = MyApp.needRefreshThirdFeed = true;
        // Blanking every page makes any reload on resume show up as a feed URL.
        for (int i = 0; i < 4; i++) ((PullRefreshWebView) pager.getChildAt(i)).getWebView().loadUrl("about:blank");
        // Resume reads the refresh flags.
        controller.pause().resume();
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < 4; i++) urls.add(shadowOf(((PullRefreshWebView) pager.getChildAt(i)).getWebView()).getLastLoadedUrl());
        // Child order is not fixed, so the URLs are sorted. The expected result is exactly two
        // reloads, types 0 and 1, with the other two pages still blank.
        Collections.sort(urls);
        assertEquals(Arrays.asList("about:blank", "about:blank", FEED + 0, FEED + 1), urls);
        // The count drops from 3 to 1, one for each feed reloaded; the third flag stays set for
        // my-issue.
        assertEquals(1, MyApp.pendingFeedRefreshCount);
        assertTrue(MyApp.needRefreshThirdFeed && !MyApp.needRefreshFirstFeed && !MyApp.needRefreshSecondFeed);

        main.findViewById(R.id.ivSearch).performClick();
        assertStarted(SearchActivity.class);
        // A fresh launch after the guide was dismissed has no novice guide view.
        assertNull(main(null).findViewById(R.id.noviceGuideView));
    }

    @Test
    public void publishPanelButtonsOpenTheirScreens() {
        MainActivity main = main(null);
        // Each row holds a panel button id, the screen it must start, and the expected "type"
        // extra; the plain issue button carries none.
        Object[][] buttons = {{R.id.btnIssue, IssueDynamicActivity.class, null}, {R.id.btnSale, IssueSaleAuctionActivity.class, "sale"},
                {R.id.btnAuction, IssueSaleAuctionActivity.class, "auction"}};
        for (Object[] b : buttons) {
            // The panel is reopened each round because a button press closes it, as the last check
            // in the loop asserts.
            main.findViewById(R.id.tabFeed).performClick();
            idle(100);
            main.findFragment("main_issue").getView().findViewById((Integer) b[0]).performClick();
            idle(100);
            Intent i = started();
            assertEquals(((Class<?>) b[1]).getName(), i.getComponent().getClassName());
            assertEquals(b[2], i.getStringExtra("type"));
            assertFalse(shown(main, "main_issue"));
        }
    }

    @Test
    public void messageTabListsConversationsBadgesAndMenu() throws Exception {
        // The binder must be hosted before main() binds the service.
        hostService();
        RongIMClient.connect("rc-10001", new RongIMClient.ConnectCallback() {
            public void onSuccess(String id) { }
            public void onError(RongIMClient.ErrorCode e) { }
            public void onTokenIncorrect() { }
        });
        // One private message arrives before the activity exists and two system messages after it.
        RongIMClient.simulateIncomingMessage(Conversation.ConversationType.PRIVATE, "10002", "10002", TextMessage.obtain("你好"));
        MainActivity main = main("main_message");
        for (int i = 0; i < 2; i++) {
            RongIMClient.simulateIncomingMessage(Conversation.ConversationType.SYSTEM, "system", "system",
                    TextMessage.obtain("系统通知"));
        }
        idle(600);
        View v = main.findFragment("main_message").getView();
        ListView list = (ListView) main.findFragment("main_message").getChildFragmentManager().findFragmentById(R.id.conversationlist).getView();
        // Only the private conversation is listed. The system messages show up as the count "2" on
        // tvSystemMessageNum instead.
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().contains("你好"));
        TextView system = (TextView) v.findViewById(R.id.tvSystemMessageNum);
        assertEquals(View.VISIBLE, system.getVisibility());
        assertEquals("2", system.getText().toString());
        v.findViewById(R.id.tvSystemMessage).performClick();
        // Opening system messages resets the cached counter newSystemMessageNum to 0.
        assertEquals(0, LocalCacheStore.getInt("newSystemMessageNum", -1));
        assertStarted(SystemMessageActivity.class);

        v.findViewById(R.id.title_bar_right_icon).performClick();
        // The title bar's menu dialog reuses the photo dialog's button ids; btn_from_album opens
        // friend search.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_from_album).performClick();
        assertStarted(SearchFriendActivity.class);
        v.findViewById(R.id.title_bar_right_icon).performClick();
        // The cached local contacts file for uid 10001 lives in the app's storage data dir. The
        // other choice deletes it right away, then the contacts-fail hint screen starts later.
        File cache = new File(StorageUtil.getStorageDir(app, "/evderen/mmj/seller/data"), "evderen_local_contacts_10001");
        assertTrue(cache.createNewFile());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        assertFalse(cache.exists());
        // peekNextStartedActivity waits without consuming, so assertStarted still reads the same
        // intent.
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertStarted(HintContactsFailActivity.class);
    }

    @Test
    public void serviceGridFromServerAndTaps() throws Exception {
        MainActivity main = main("main_service");
        GridView grid = (GridView) main.findViewById(R.id.gvButtons);
        // The grid fills from the server's service list with four cells.
        until(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 4);
        // Intents started during load are dropped so that started() sees only the taps below.
        shadowOf(app).clearNextStartedActivities();
        grid.performItemClick(null, 0, 0);
        Intent i = started();
        assertEquals(SaleAuctionDialogActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("auction", i.getStringExtra("type"));
        // Cell 1 opens the same dialog screen with type "sale"; only the type is checked.
        grid.performItemClick(null, 1, 1);
        assertEquals("sale", started().getStringExtra("type"));
        grid.performItemClick(null, 3, 3);
        i = started();
        assertEquals(OtherWebActivity.class.getName(), i.getComponent().getClassName());
        // Cell 3 opens the web screen with the href of the server's second service entry.
        assertEquals(ApiServer.state.services.get(1).get("href"), i.getStringExtra("url"));
        main.findViewById(R.id.tvInput).performClick();
        assertStarted(YiSearchActivity.class);
        // Shown again, the tab answers from the cached list.
        main.findViewById(R.id.tabMain).performClick();
        idle(100);
        // Clearing events leaves only the request made when the tab is shown again. Its status
        // must come from the local cache.
        events.clear();
        main.findViewById(R.id.tabService).performClick();
        idle(100);
        assertEquals(ResultCode.LOCAL_SUCCESS, awaitEvent("/app/serv/index").status);
    }

    @Test
    public void userCentreShowsProfileAndSendsEachEdit() throws Exception {
        // The live server account: it reflects every edit the app sends.
        State.Account me = ApiServer.state.accounts.get("10001");
        MainActivity main = main("main_center");
        View v = main.findFragment("main_center").getView();
        TextView name = (TextView) v.findViewById(R.id.tvName);
        // Waits for the profile to load from the server before editing.
        until(() -> "卖家一号".equals(name.getText().toString()));

        v.findViewById(R.id.ivEdit).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_content)).setText("新名字");
        d.findViewById(R.id.btn_confirm).performClick();
        // The edit is confirmed on the server first, then the name view must show the same text.
        until(() -> "新名字".equals(me.nickname));
        assertEquals("新名字", name.getText().toString());

        v.findViewById(R.id.tvInfo).performClick();
        d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_content)).setText("新签名");
        d.findViewById(R.id.btn_confirm).performClick();
        until(() -> "新签名".equals(me.signature));
        assertEquals("新签名", ((TextView) v.findViewById(R.id.tvInfo)).getText().toString());

        // Identity labels on the first round, type labels on the second. Each dialog opens only
        // after its data arrives, so the loop waits until the latest dialog differs from the one
        // before the tap.
        for (int k = 0; k < 2; k++) {
            Dialog before = ShadowDialog.getLatestDialog();
            v.findViewById(k == 0 ? R.id.llIdentityLabels : R.id.llTypeLabels).performClick();
            until(() -> ShadowDialog.getLatestDialog() != before);
            Dialog grid = ShadowDialog.getLatestDialog();
            idle(100);
            GridView g = (GridView) grid.findViewById(R.id.dialog_gridview);
            ((CheckBox) g.getChildAt(3).findViewById(R.id.grid_btn)).performClick();
            grid.findViewById(R.id.btn_confirm).performClick();
        }
        // After ticking grid cell 3 in each dialog, the test expects identity [1, 4] and hobby [1,
        // 2, 4]. The label rows then hold one view per value, 2 and 3.
        until(() -> me.identity.equals(Arrays.asList("1", "4")) && me.hobby.equals(Arrays.asList("1", "2", "4")));
        assertEquals(2, ((ViewGroup) v.findViewById(R.id.llIdentityLabels)).getChildCount());
        assertEquals(3, ((ViewGroup) v.findViewById(R.id.llTypeLabels)).getChildCount());

        v.findViewById(R.id.user_center_image).performClick();
        // The avatar tap starts PhotoDialogActivity, and its srcHashCode extra is copied into the
        // event so the selection matches this request.
        Intent pick = started();
        assertEquals(PhotoDialogActivity.class.getName(), pick.getComponent().getClassName());
        File png = new File(app.getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // The PNG bytes come from the first file in the server's file store.
            out.write(ApiServer.state.files.values().iterator().next().data);
        }
        SelectionEvent e = new SelectionEvent();
        e.srcHashCode = pick.getIntExtra("srcHashCode", 0);
        e.paths = new ArrayList<>(Arrays.asList(png.getPath()));
        String oldAvatar = me.avatar;
        EventBus.getDefault().post(e);
        // A changed avatar on the account shows that the picked file was uploaded and saved.
        until(() -> !oldAvatar.equals(me.avatar));

        // Parallel arrays: row i must start screens[i]; rlMySealing opens MySellingActivity.
        int[] rows = {R.id.rlMyIssue, R.id.rlMyCollection, R.id.rlMyAttention, R.id.rlMyRealInfo, R.id.rlMySealing, R.id.rlMyOrder, R.id.ivSetting};
        Class<?>[] screens = {MyIssueActivity.class, MyCollectionActivity.class, MyAttentionActivity.class, MyRealInfoActivity.class,
                MySellingActivity.class, MyOrdersActivity.class, SettingActivity.class};
        for (int i = 0; i < rows.length; i++) {
            v.findViewById(rows[i]).performClick();
            assertStarted(screens[i]);
        }
    }

    @Test
    public void unreadPollSetsBadgesEveryFiveMinutes() throws Exception {
        MainActivity main = main("main_message");
        View v = main.findFragment("main_message").getView();
        TextView dynamic = (TextView) v.findViewById(R.id.tvDynamicMessageNum);
        TextView contacts = (TextView) v.findViewById(R.id.tvMyConnectionNum);
        // The first poll shows 3 dynamic messages and 1 contact request, and puts the red point on
        // the message tab.
        until(() -> "3".equals(dynamic.getText().toString()) && "1".equals(contacts.getText().toString()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tabMessage).findViewById(R.id.ivRedPoint).getVisibility());
        ApiServer.state.accounts.get("10001").unreadComments = 5;
        // At 299 s the badge still shows the old count; one more second reaches 300 s, five
        // minutes, when the next poll reads the new count of 5.
        idle(299000);
        assertEquals("3", dynamic.getText().toString());
        idle(1000);
        until(() -> "5".equals(dynamic.getText().toString()));
    }

    @Test
    public void serviceBoundAndUserInfoProviderSet() throws Exception {
        SyncUserInfoService.SyncBinder binder = hostService();
        MainActivity main = main(null);
        // The activity keeps the very binder that hostService registered.
        assertEquals(binder, main.syncBinder);
        // No user info at first; the provider then fills it for 10002 from the server.
        assertNull(RongIM.getInstance().getUserInfo("10002"));
        until(() -> RongIM.getInstance().getUserInfo("10002") != null);
        assertEquals("艺术家甲", RongIM.getInstance().getUserInfo("10002").getName());
        // 5 s after binding, one contacts sync runs (no contacts here: the hint screen).
        assertFalse(MyApp.getInstance().needSync);
        // Runs the delayed sync.
        idle(5000);
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertStarted(HintContactsFailActivity.class);
    }

    @Test
    public void kickedOfflineLeadsToLogin() {
        main(null);
        // Being kicked offline opens KickedOfflineActivity and clears the stored uid.
        RongIMClient.simulateConnectionStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
        idle(100);
        KickedOfflineActivity kicked = next(KickedOfflineActivity.class);
        assertEquals("", LocalCacheStore.getString("uid", ""));
        // Confirming goes back through MainActivity, which goes on to NewLogin.
        kicked.findViewById(R.id.btn_hint_confirm).performClick();
        next(MainActivity.class);
        next(NewLogin.class);
    }

    /** Logged in, the main screen offers the server's newer web-resource package; 立即更新 opens the download. */
    private UpdateResDialogActivity updateRes(String md5) throws Exception {
        // The md5 must be set before main() so that the resource check started at launch reports
        // it.
        ApiServer.state.resMd5 = md5;
        MainActivity main = main(null);
        // The offer dialog opens after the resource request answers, and its message is the
        // server's resNote.
        until(() -> main.downloadDialog != null && main.downloadDialog.isShowing());
        assertEquals(ApiServer.state.resNote, ((TextView) main.downloadDialog.findViewById(R.id.tv_msg)).getText().toString());
        main.downloadDialog.findViewById(R.id.btn_yes).performClick();
        Intent intent = started();
        // Accepting starts an intent with clearTop "3" and the zip URL inside the "data" bundle.
        assertEquals("3", intent.getStringExtra("clearTop"));
        assertEquals(ApiServer.state.resZip.url(), intent.getBundleExtra("data").getString("url"));
        // A new MainActivity built with that intent hands on to UpdateResDialogActivity, which
        // this returns.
        Robolectric.buildActivity(MainActivity.class, intent).setup();
        return next(UpdateResDialogActivity.class);
    }

    @Test
    public void noResourceOfferForTheVersionInUse() throws Exception {
        // The server offers the version that the app's assets already carry.
        ApiServer.state.setResZip(AppUtils.getAssetsVersion(app), "同一版本");
        MainActivity main = main(null);
        // Waits for the resource request's answer before checking that no dialog was opened.
        awaitEvent("/app/client/resource");
        idle(100);
        assertNull(main.downloadDialog);
    }

    @Test
    public void resourceZipDownloadedCheckedAndInstalled() throws Exception {
        // The server's own md5 is passed, so the downloaded zip passes the check.
        updateRes(ApiServer.state.resMd5);
        until(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertStarted(FlashActivity.class);
        String url = AssetLoader.getInstance().getAssetUrl(app);
        assertTrue(url, url.startsWith("file:///") && url.endsWith("/localAssets/www/"));
        assertEquals(ApiServer.state.resVersion, AppUtils.getLocalAssetsVersion(app));
    }

    @Test
    public void resourceZipWithBadMd5IsRefused() throws Exception {
        UpdateResDialogActivity update = updateRes("00000000000000000000000000000000");
        // The download screen finishes with the retry toast and starts nothing. No local version
        // is stored and the asset URL stays on the bundled assets.
        until(update::isFinishing);
        assertEquals("下载异常，请重试！", toast());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(AppUtils.getLocalAssetsVersion(app));
        assertEquals("file:///android_asset/www/", AssetLoader.getInstance().getAssetUrl(app));
    }
}
