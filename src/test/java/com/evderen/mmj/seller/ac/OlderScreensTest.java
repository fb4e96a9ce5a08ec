package com.evderen.mmj.seller.ac;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import apiserver.ApiServer;
import apiserver.State;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.evderen.mmj.seller.AppTestBase;
import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.AvatarPhotoDialogActivity;
import com.evderen.mmj.seller.activity.MainActivity;
import com.evderen.mmj.seller.activity.RegisterInfoActivity;
import com.evderen.mmj.seller.activity.UserDealActivity;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.event.SelectionEvent;
import com.evderen.mmj.seller.model.MemberPassPortLoginResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import de.greenrobot.event.EventBus;

/** Jobs I1-I2: the older ac/ screens and the older photo sheet, each started by an explicit Intent. */
public class OlderScreensTest extends AppTestBase {
    private final State s = ApiServer.state;

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(app, type)).setup().get();
    }

    private static void type(Activity a, int id, String text) { ((TextView) a.findViewById(id)).setText(text); }

    /** Clicks, then lets ButterKnife's debouncer re-arm. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle(10);
    }

    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    private void started(Class<?> type) {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), i == null ? null : i.getComponent().getClassName());
    }

    /** Phone login of a number up to the reply of its code. */
    private NewLoginPhoneActivity phoneLogin(String mobile) throws Exception {
        NewLoginPhoneActivity a = start(NewLoginPhoneActivity.class, new Intent());
        type(a, R.id.et_login_phoneNum, mobile);
        assertEquals(mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7), a.phoneEdit.getText().toString());
        assertTrue(a.getCodeButton.isEnabled());
        click(a, R.id.btn_phone_get_code);
        waitUntil(() -> !a.getCodeButton.isEnabled() && !a.loadingView.isShowing());
        type(a, R.id.et_login_auth_code, s.smsCodes.get(mobile));
        click(a, R.id.btn_login_signup);
        return a;
    }

    /** Art-account login with name and password. */
    private NewLoginArtVipActivity artLogin(String name, String passwd) {
        NewLoginArtVipActivity a = start(NewLoginArtVipActivity.class, new Intent());
        type(a, R.id.et_login_artName, name);
        type(a, R.id.et_login_artPW, passwd);
        click(a, R.id.btn_login_artvip_nextstep);
        return a;
    }

    @Test
    public void oldPhoneLoginSendsCodeAndOpensMain() throws Exception {
        LoginRegisterActivity a = start(LoginRegisterActivity.class, new Intent());
        type(a, R.id.etLoginPhoneNum, "13800000001");
        assertEquals("138 0000 0001", a.etLoginPhone.getText().toString());
        click(a, 2131624198);
        waitUntil(() -> a.btnLoginOrSignUp.getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.login), a.btnLoginOrSignUp.getText().toString());
        assertFalse(a.btnGetCode.isEnabled());
        type(a, R.id.etLoginCode, s.smsCodes.get("13800000001"));
        click(a, 2131624234);
        waitUntil(a::isFinishing);
        started(MainActivity.class);
        assertEquals("10001", LocalCacheStore.getString("uid", null));
    }

    @Test
    public void oldPhoneLoginNextStepWaitsForAFullNumber() {
        LoginRegisterActivity a = start(LoginRegisterActivity.class, new Intent());
        assertFalse(a.btnNextStep.isEnabled());
        type(a, R.id.etLoginPhoneNum, "1351111");
        assertFalse(a.btnNextStep.isEnabled());
        type(a, R.id.etLoginPhoneNum, "1351");
        a.etLoginPhone.append(" ");
        assertEquals("135 1", a.etLoginPhone.getText().toString());
        type(a, R.id.etLoginPhoneNum, "13511112222");
        assertTrue(a.btnNextStep.isEnabled());
        assertEquals(13, a.etLoginPhone.getSelectionEnd());
    }

    @Test
    public void oldPhoneLoginSignsUpNewNumberAndRefusesWrongCode() throws Exception {
        LoginRegisterActivity a = start(LoginRegisterActivity.class, new Intent());
        type(a, R.id.etLoginPhoneNum, "13900000009");
        click(a, 2131624198);
        waitUntil(() -> a.btnLoginOrSignUp.getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.sign_up), a.btnLoginOrSignUp.getText().toString());
        type(a, R.id.etLoginCode, "000000".equals(s.smsCodes.get("13900000009")) ? "111111" : "000000");
        click(a, 2131624234);
        waitUntil(() -> "验证码错误".equals(toast()));
        type(a, R.id.etLoginCode, s.smsCodes.get("13900000009"));
        click(a, 2131624234);
        waitUntil(a::isFinishing);
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(RegisterInfoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("13900000009", s.accounts.get(i.getStringExtra("uid")).mobile);
    }

    @Test
    public void oldPhoneLoginClickIdsReachTheirHandlers() throws Exception {
        int[][] pinned = {{2131624236, R.id.ivBack}, {2131624227, R.id.tvagreedeal}, {2131624232, R.id.ivClearCode},
                {2131624225, R.id.ivClearPhone}, {2131624235, R.id.ivClose}, {2131624234, R.id.btnLoginOrSignUp},
                {2131624198, R.id.btnNextStep}, {2131624233, R.id.btnGetCode}};
        for (int[] p : pinned) assertEquals(p[0], p[1]);
        LoginRegisterActivity a = start(LoginRegisterActivity.class, new Intent());
        type(a, R.id.etLoginPhoneNum, "13800000001");
        click(a, 2131624225);
        assertEquals("", a.etLoginPhone.getText().toString());
        type(a, R.id.etLoginPhoneNum, "13800000001");
        click(a, 2131624198);
        waitUntil(() -> !a.loadingView.isShowing());
        String first = s.smsCodes.get("13800000001");
        idle(60000);
        assertTrue(a.btnGetCode.isEnabled());
        click(a, 2131624233);
        waitUntil(() -> !a.btnGetCode.isEnabled() && !a.loadingView.isShowing());
        type(a, R.id.etLoginCode, first);
        click(a, 2131624232);
        assertEquals("", a.etLoginCode.getText().toString());
        assertEquals(View.VISIBLE, a.ivBack.getVisibility());
        click(a, 2131624236);
        assertEquals(View.GONE, a.ivBack.getVisibility());
        assertEquals(View.INVISIBLE, a.btnLoginOrSignUp.getVisibility());
        click(a, 2131624227);
        started(UserDealActivity.class);
        click(a, 2131624235);
        assertTrue(a.isFinishing());
    }

    @Test
    public void phoneLoginOfKnownNumberOpensMain() throws Exception {
        NewLoginPhoneActivity a = phoneLogin("13800000001");
        waitUntil(a::isFinishing);
        started(MainActivity.class);
        assertEquals("10001", LocalCacheStore.getString("uid", null));
    }

    @Test
    public void newPhoneBindsArtAccountAfterRefusalAndFailScreen() throws Exception {
        phoneLogin("13900000009");
        NewLoginBDArtVipActivity b = next(NewLoginBDArtVipActivity.class);
        assertEquals("13900000009", b.phoneNum);
        type(b, R.id.et_binding_artName, "painter");
        type(b, R.id.et_binding_artPW, "000000");
        click(b, R.id.btn_binding_artvip_nextstep);
        waitUntil(() -> "艺名或密码错误".equals(toast()));
        type(b, R.id.et_binding_artName, "artist");
        type(b, R.id.et_binding_artPW, "123456");
        click(b, R.id.btn_binding_artvip_nextstep);
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        NewLoginBDArtVipFailActivity fail = next(NewLoginBDArtVipFailActivity.class);
        click(fail, R.id.btn_loginartvip_rebinding);
        assertTrue(fail.isFinishing());
        type(b, R.id.et_binding_artName, "painter");
        type(b, R.id.et_binding_artPW, "123456");
        click(b, R.id.btn_binding_artvip_nextstep);
        waitUntil(b::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
        assertEquals("10003", LocalCacheStore.getString("uid", null));
        assertEquals("13900000009", s.accounts.get("10003").mobile);
    }

    @Test
    public void newPhoneSkipsBindingToProfileForm() throws Exception {
        phoneLogin("13900000009");
        NewLoginBDArtVipActivity b = next(NewLoginBDArtVipActivity.class);
        click(b, R.id.title_bar_right_text);
        waitUntil(b::isFinishing);
        RegisterInfoActivity info = next(RegisterInfoActivity.class);
        assertEquals("13900000009", s.accounts.get(info.getIntent().getStringExtra("uid")).mobile);
    }

    @Test
    public void artAccountLogsInOrIsRefused() throws Exception {
        NewLoginArtVipActivity a = artLogin("artist", "654321");
        waitUntil(() -> "艺名或密码错误".equals(toast()));
        assertFalse(a.isFinishing());
        type(a, R.id.et_login_artPW, "123456");
        click(a, R.id.btn_login_artvip_nextstep);
        waitUntil(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("10002", LocalCacheStore.getString("uid", null));
    }

    /** Art login of the account without phone, then the code step of the bind-phone screen. */
    private NewLoginBDPhoneActivity bindPhone(String mobile) throws Exception {
        artLogin("painter", "123456");
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        NewLoginBDPhoneActivity d = next(NewLoginBDPhoneActivity.class);
        assertEquals("10003", d.uid);
        // this screen does not space the number as it is typed
        type(d, R.id.et_binding_phoneNum, mobile.substring(0, 3) + " " + mobile.substring(3, 7) + " " + mobile.substring(7));
        assertTrue(d.getCodeButton.isEnabled());
        click(d, R.id.btn_bindingphone_get_lable);
        waitUntil(() -> !d.getCodeButton.isEnabled() && !d.loadingView.isShowing());
        assertTrue(s.smsCodes.containsKey(mobile));
        assertFalse(d.findViewById(R.id.btn_binding_artvip_nextstep).isEnabled());
        return d;
    }

    @Test
    public void artAccountBindsNewPhone() throws Exception {
        NewLoginBDPhoneActivity d = bindPhone("13900000009");
        type(d, R.id.et_binding_phonelable, "000000".equals(s.smsCodes.get("13900000009")) ? "111111" : "000000");
        assertTrue(d.findViewById(R.id.btn_binding_artvip_nextstep).isEnabled());
        assertEquals(View.VISIBLE, d.labelClear.getVisibility());
        click(d, R.id.btn_binding_artvip_nextstep);
        waitUntil(() -> "验证码错误".equals(toast()));
        type(d, R.id.et_binding_phonelable, s.smsCodes.get("13900000009"));
        click(d, R.id.btn_binding_artvip_nextstep);
        waitUntil(d::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        assertEquals("13900000009", s.accounts.get("10003").mobile);
        assertEquals("10003", LocalCacheStore.getString("uid", null));
    }

    @Test
    public void phoneOfAnotherAccountOpensBindFailScreen() throws Exception {
        NewLoginBDPhoneActivity d = bindPhone("13800000001");
        type(d, R.id.et_binding_phonelable, s.smsCodes.get("13800000001"));
        click(d, R.id.btn_binding_artvip_nextstep);
        waitUntil(d::isFinishing);
        NewLoginBDPhoneFailAcitvity fail = next(NewLoginBDPhoneFailAcitvity.class);
        click(fail, R.id.bt_login_phonenumber);
        assertTrue(fail.isFinishing());
        fail = start(NewLoginBDPhoneFailAcitvity.class, new Intent());
        click(fail, R.id.bt_binding_newphone);
        assertTrue(fail.isFinishing());
    }

    @Test
    public void contactsListShowsPhoneBookBySection() throws Exception {
        s.smsCodes.put("13800000001", "123456");
        ApiClient.getInstance(app).sendRequest(null, "/app/member/smslogin", 1, new RequestParams().put("mobile", "13800000001")
                .put("smscode", "123456"), MemberPassPortLoginResult.class, false);
        awaitEvent("/app/member/smslogin");
        storeLogin("10001");
        MyContactsActivity a = start(MyContactsActivity.class, new Intent());
        waitUntil(() -> a.adapter != null);
        assertEquals(3, a.adapter.getCount());
        String[][] rows = {{"L", "Lao Wang"}, {"Z", "Zhang San"}, {"#", "艺术家甲"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(rows[i][0], a.adapter.sections.get(i).get(0).getSortLetters());
            assertEquals(rows[i][1], a.adapter.sections.get(i).get(0).getNickname());
        }
    }

    @Test
    public void webPageSharesItsTitleLinkAndFirstImage() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(info);
        String url = "http://api.example/serv/guide.html";
        ServerWebActivity a = start(ServerWebActivity.class, new Intent().putExtra("url", url));
        WebView web = a.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        View share = a.findViewById(R.id.title_bar_right_icon);
        assertTrue(share == null || share.getVisibility() != View.VISIBLE);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"http://api.example/files/1\"");
        View icon = a.findViewById(R.id.title_bar_right_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ibtn_wechat).performClick();
        assertEquals(Wechat.NAME, ShareSDK.lastPlatform);
        assertEquals(url, ShareSDK.lastParams.url);
        assertEquals("http://api.example/files/1", ShareSDK.lastParams.imageUrl);
    }

    @Test
    public void demoEntryButtonsOpenLoginAndMain() {
        DemoMainActivity a = start(DemoMainActivity.class, new Intent());
        ViewGroup buttons = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(0).performClick();
        started(LoginRegisterActivity.class);
        buttons.getChildAt(1).performClick();
        started(MainActivity.class);
        buttons.getChildAt(2).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A screen that opened the photo sheet: EventBus calls public methods of public classes. */
    public static final class Caller {
        final List<SelectionEvent> got = new CopyOnWriteArrayList<>();

        public void onEventMainThread(SelectionEvent e) {
            if (e.srcHashCode == hashCode()) got.add(e);
        }
    }

    @Test
    public void oldPhotoSheetHandsCameraShotToItsCaller() throws Exception {
        Caller caller = new Caller();
        EventBus.getDefault().register(caller);
        try {
            AvatarPhotoDialogActivity a = start(AvatarPhotoDialogActivity.class,
                    new Intent().putExtra("srcHashCode", caller.hashCode()).putExtra("isNeedCut", false));
            click(a, R.id.btn_take_photo);
            Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
            Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(out));
            waitUntil(() -> !caller.got.isEmpty());
            assertEquals(out.getPath(), caller.got.get(0).path);
            assertTrue(a.isFinishing());
        } finally {
            EventBus.getDefault().unregister(caller);
        }
    }
}
