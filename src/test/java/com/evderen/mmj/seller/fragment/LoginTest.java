/*
 * Drives the login screen under Robolectric. Every test opens NewLogin by way of FlashActivity,
 * taps and types in whichever fragment sits in the fl_newlogin container, and polls until the
 * expected next fragment, toast or activity appears. ApiServer.state is shared with the tests:
 * smsCodes gives the code issued for each mobile number, and accounts is keyed by uid. The helpers
 * that reach the screen need open() to have run first, and view, type and click need a step
 * fragment to be showing.
 */
package com.evderen.mmj.seller.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import apiserver.ApiServer;


import com.evderen.mmj.seller.AppTestBase;
import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.FlashActivity;
import com.evderen.mmj.seller.activity.MainActivity;
import com.evderen.mmj.seller.activity.NewLogin;
import com.evderen.mmj.seller.activity.RegisterInfoActivity;
import com.evderen.mmj.seller.activity.UserDealActivity;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.view.LoadingView;

import io.rong.imlib.RongIMClient;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs B1-B6: NewLogin and its seven steps against the replacement server. */
public class LoginTest extends AppTestBase {

    /**
     * Set by open() and read through step(), so any helper that touches the screen needs open()
     * first.
     */
    private NewLogin login;

    /** NewLogin as FlashActivity opens it for a returning user who is not logged in. */
    private NewLogin open() {
        // The cache store is obtained with the application before the static putInt. The flag is
        // written before FlashActivity is built, so its setup already sees it, and next() hands
        // back the NewLogin that FlashActivity started.
        LocalCacheStore.getInstance(app);
        LocalCacheStore.putInt("isFirstIn", 1);
        Robolectric.buildActivity(FlashActivity.class).setup();
        return login = next(NewLogin.class);
    }

    /**
     * Each login step is a fragment swapped into fl_newlogin, so this returns the step now shown.
     */
    private Fragment step() {
        return login.getSupportFragmentManager().findFragmentById(R.id.fl_newlogin);
    }

    /**
     * Polls through waitUntil until the shown step is of the given class; isInstance on a null
     * step is false, so an empty container keeps it waiting.
     */
    private void waitStep(Class<?> type) throws InterruptedException {
        waitUntil(() -> type.isInstance(step()));
    }

    /**
     * Looks the id up in the current step's view only, so ids on NewLogin itself, such as the
     * chooser buttons, go through login.findViewById instead.
     */
    private View view(int id) {
        return step().getView().findViewById(id);
    }

    /**
     * setText still fires the field's TextWatchers, which is how the phone number gets its spaced
     * format in b2.
     */
    private void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    /**
     * performClick runs the listener at once on the test thread, so a purely local check such as a
     * toast can be asserted on the next line.
     */
    private void click(int id) {
        view(id).performClick();
    }

    /**
     * The toast uses the app's own layout, so its text is read from tv_toast; this gives null when
     * no toast has been shown since the last reset.
     */
    private static String toast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast)).getText().toString();
    }

    /**
     * equals is called on the expected text, so a null toast keeps polling instead of throwing.
     */
    private void waitToast(String text) throws InterruptedException {
        waitUntil(() -> text.equals(toast()));
    }

    /** Step 1 of the phone login up to the code screen. */
    private void phoneCode(String mobile) throws InterruptedException {
        // The chooser button lives on NewLogin, not in a step, and idle(10) lets the fragment
        // transaction finish before the step's fields are looked up.
        login.findViewById(R.id.bt_login_phonenumber).performClick();
        idle(10);
        type(R.id.et_login_phoneNum, mobile);
        click(R.id.btn_next_step);
        waitStep(PhoneLoginFragment.class);
    }

    private void enterCode(String code) {
        type(R.id.et_login_phonelable, code);
        click(R.id.btn_loginorsignup);
    }

    /**
     * Does not wait for the server's answer; each caller waits for the toast, step or activity it
     * expects.
     */
    private void artLogin(String name, String passwd) {
        login.findViewById(R.id.bt_login_artvip).performClick();
        idle(10);
        type(R.id.et_login_artName, name);
        type(R.id.et_login_artPW, passwd);
        click(R.id.btn_login_artvip_nextstep);
    }

    private void reachesMain(String uid) throws InterruptedException {
        // NewLogin must be finishing before MainActivity is taken, and the uid cached locally must
        // be the account the server logged in.
        waitUntil(login::isFinishing);
        next(MainActivity.class);
        assertEquals(uid, LocalCacheStore.getString("uid", null));
    }

    @Test
    public void b1ChooserOpensEachWay() {
        open().findViewById(R.id.bt_login_phonenumber).performClick();
        idle(10);
        assertTrue(step() instanceof LoginPhoneFragment);
        // While a step is shown the two-way chooser is hidden, and back pops the step and shows
        // the chooser again, for both ways.
        assertEquals(View.GONE, login.findViewById(R.id.ll_phonevip_select).getVisibility());
        login.onBackPressed();
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_phonevip_select).getVisibility());
        login.findViewById(R.id.bt_login_artvip).performClick();
        idle(10);
        assertTrue(step() instanceof ArtVipLoginFragment);
        login.onBackPressed();
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_phonevip_select).getVisibility());
    }

    @Test
    public void b2PhoneGetsCodeOrIsRefused() throws Exception {
        open().findViewById(R.id.bt_login_phonenumber).performClick();
        idle(10);
        // With the field empty, the next step is refused locally before any request.
        click(R.id.btn_next_step);
        assertEquals(login.getString(R.string.input_right_phone_num), toast());
        type(R.id.et_login_phoneNum, "2390000000");
        // Clearing the toast record means the next assertion only passes if the ten-digit number
        // raises its own toast.
        ShadowToast.reset();
        click(R.id.btn_next_step);
        assertEquals(login.getString(R.string.input_right_phone_num), toast());
        click(R.id.tv_agreedeal);
        assertEquals(UserDealActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        type(R.id.et_login_phoneNum, "13900000009");
        // The typed 13900000009 is shown grouped 3-4-4 with spaces, while login.phoneNumber below
        // holds the digits only.
        assertEquals("139 0000 0009", ((TextView) view(R.id.et_login_phoneNum)).getText().toString());
        click(R.id.btn_next_step);
        waitStep(PhoneLoginFragment.class);
        assertEquals("13900000009", login.phoneNumber);
        // Here account is "1" for this number, against "0" for 13800000001 in b3.
        assertEquals("1", login.account);
        assertTrue(ApiServer.state.smsCodes.containsKey("13900000009"));
    }

    @Test
    public void b3KnownUserLogsInToMain() throws Exception {
        open();
        phoneCode("13800000001");
        assertEquals("0", login.account);
        enterCode(ApiServer.state.smsCodes.get("13800000001"));
        reachesMain("10001");
    }

    @Test
    public void b3NewUserGoesToBindAndWrongCodeShowsMessage() throws Exception {
        open();
        phoneCode("13900000009");
        // Picks a code certain to differ from the issued one: if the server issued 000000 it
        // enters 111111, otherwise 000000.
        enterCode("000000".equals(ApiServer.state.smsCodes.get("13900000009")) ? "111111" : "000000");
        waitToast("验证码错误");
        // Advancing the clock by a minute is what brings up the voice-code row checked next.
        idle(60000);
        assertEquals(View.VISIBLE, view(R.id.ll_voice_code).getVisibility());
        click(R.id.tv_voice_code);
        // The get-code button turning disabled shows the voice request went out. The correct code
        // then leads to binding, whose fragment carries the login token as sign.
        waitUntil(() -> !view(R.id.btn_phone_get_lable).isEnabled());
        enterCode(ApiServer.state.smsCodes.get("13900000009"));
        waitStep(BindPhoneFragment.class);
        assertEquals(login.token, ((BindPhoneFragment) step()).sign);
    }

    @Test
    public void b4ArtAccountLogsInOrIsRefused() throws Exception {
        open();
        // The wrong password 654321 is refused first; the same form then accepts 123456 and logs
        // in as 10002.
        artLogin("artist", "654321");
        waitToast("艺名或密码错误");
        type(R.id.et_login_artPW, "123456");
        click(R.id.btn_login_artvip_nextstep);
        reachesMain("10002");
    }

    @Test
    public void b5BindArtAccountToNewPhone() throws Exception {
        open();
        phoneCode("13900000009");
        enterCode(ApiServer.state.smsCodes.get("13900000009"));
        waitStep(BindPhoneFragment.class);
        type(R.id.et_binding_artName, "painter");
        type(R.id.et_binding_artPW, "000000");
        click(R.id.btn_binding_artvip_nextstep);
        // painter with a wrong password is refused, while artist with the right one ends on
        // BindFailFragment. Rebinding returns to the form, where painter binds the new number to
        // account 10003.
        waitToast("艺名或密码错误");
        type(R.id.et_binding_artName, "artist");
        type(R.id.et_binding_artPW, "123456");
        click(R.id.btn_binding_artvip_nextstep);
        waitStep(BindFailFragment.class);
        click(R.id.btn_loginartvip_rebinding);
        waitStep(BindPhoneFragment.class);
        type(R.id.et_binding_artName, "painter");
        type(R.id.et_binding_artPW, "123456");
        click(R.id.btn_binding_artvip_nextstep);
        reachesMain("10003");
        assertEquals("13900000009", ApiServer.state.accounts.get("10003").mobile);
    }

    @Test
    public void b5SkipRegistersAndOpensProfileForm() throws Exception {
        open();
        phoneCode("13900000009");
        enterCode(ApiServer.state.smsCodes.get("13900000009"));
        waitStep(BindPhoneFragment.class);
        // The title bar's right text skips binding. The account is still created for the verified
        // number, and its uid is passed to RegisterInfoActivity as the uid extra.
        login.findViewById(R.id.title_bar_right_text).performClick();
        waitUntil(login::isFinishing);
        RegisterInfoActivity info = next(RegisterInfoActivity.class);
        assertEquals("13900000009", ApiServer.state.accounts.get(info.getIntent().getStringExtra("uid")).mobile);
    }

    /** Art account without a phone, then a phone that another account holds: the failure screen. */
    private void bindTakenPhone() throws InterruptedException {
        open();
        artLogin("painter", "123456");
        waitStep(LoginBindPhoneFragment.class);
        // 13800000001 already logs in as 10001 in b3, so binding it here reaches the failure
        // screen.
        bindPhone("13800000001");
        waitStep(PhoneBindFailFragment.class);
    }

    private void bindPhone(String mobile) throws InterruptedException {
        type(R.id.et_binding_phoneNum, mobile);
        click(R.id.btn_bindingphone_get_lable);
        // Requesting a code disables the button, so waiting on that makes sure smsCodes has an
        // entry for this number before it is read back.
        waitUntil(() -> !view(R.id.btn_bindingphone_get_lable).isEnabled());
        type(R.id.et_binding_phonelable, ApiServer.state.smsCodes.get(mobile));
        click(R.id.btn_binding_artvip_nextstep);
    }

    @Test
    public void b6BindPhoneAfterFailure() throws Exception {
        bindTakenPhone();
        // From the failure screen another number can be tried; 13900000009 binds to 10003.
        click(R.id.bt_binding_newphone);
        waitStep(LoginBindPhoneFragment.class);
        bindPhone("13900000009");
        reachesMain("10003");
        assertEquals("13900000009", ApiServer.state.accounts.get("10003").mobile);
    }

    @Test
    public void b6FailScreenLeadsToPhoneLogin() throws Exception {
        bindTakenPhone();
        click(R.id.bt_login_phonenumber);
        waitStep(LoginPhoneFragment.class);
    }

    @After
    public void connectAgain() {
        // Clears any simulated IM connect error after each test so the next one connects normally.
        RongIMClient.simulateConnectError(null);
    }

    @Test
    public void bindPhoneChecksNumberAndCodeBeforeSending() throws Exception {
        open();
        artLogin("painter", "123456");
        waitStep(LoginBindPhoneFragment.class);
        // Clicks are refused locally in this order: no number, no code, a code typed without
        // requesting one, and a number changed after the request.
        click(R.id.btn_binding_artvip_nextstep);
        assertEquals(login.getString(R.string.input_right_phone_num), toast());
        type(R.id.et_binding_phoneNum, "13900000009");
        click(R.id.btn_binding_artvip_nextstep);
        assertEquals(login.getString(R.string.input_phonelable_num_null), toast());
        type(R.id.et_binding_phonelable, "123456");
        click(R.id.btn_binding_artvip_nextstep);
        assertEquals(login.getString(R.string.not_get_phone_lable), toast());
        click(R.id.btn_bindingphone_get_lable);
        waitUntil(() -> !view(R.id.btn_bindingphone_get_lable).isEnabled());
        type(R.id.et_binding_phoneNum, "13900000008");
        type(R.id.et_binding_phonelable, ApiServer.state.smsCodes.get("13900000009"));
        click(R.id.btn_binding_artvip_nextstep);
        // The changed number is refused even with the code issued for the first. The step stays
        // after a second of idle time, and 10003 still has no mobile.
        assertEquals(login.getString(R.string.input_phone_num_change), toast());
        idle(1000);
        assertTrue(step() instanceof LoginBindPhoneFragment);
        assertEquals(null, ApiServer.state.accounts.get("10003").mobile);
    }

    @Test
    public void backKeyWalksBackThroughTheSteps() throws Exception {
        open();
        phoneCode("13900000009");
        // Back from the code screen returns to the number step with the typed number kept, then to
        // the chooser. On the art path, back returns to the art form with the name kept.
        login.onBackPressed();
        waitStep(LoginPhoneFragment.class);
        assertEquals("139 0000 0009", ((TextView) view(R.id.et_login_phoneNum)).getText().toString());
        login.onBackPressed();
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_phonevip_select).getVisibility());
        artLogin("painter", "123456");
        waitStep(LoginBindPhoneFragment.class);
        login.onBackPressed();
        waitStep(ArtVipLoginFragment.class);
        assertEquals("painter", ((TextView) view(R.id.et_login_artName)).getText().toString());
    }

    @Test
    public void imConnectErrorStaysOrBlockedUserGoesOn() throws Exception {
        // RC_NET_UNAVAILABLE stops the login with a toast. NewLogin stays open with the loading
        // view hidden, so the same button can be pressed again.
        RongIMClient.simulateConnectError(RongIMClient.ErrorCode.RC_NET_UNAVAILABLE);
        open();
        artLogin("artist", "123456");
        waitToast(login.getString(R.string.login_rong_cloud_error));
        assertTrue(!login.isFinishing() && !((LoadingView) login.findViewById(R.id.loadingView)).isShowing());
        // RC_CONN_USER_BLOCKED still lets the login go on to MainActivity, and it stores
        // rcUserBlock in the local preferences.
        RongIMClient.simulateConnectError(RongIMClient.ErrorCode.RC_CONN_USER_BLOCKED);
        click(R.id.btn_login_artvip_nextstep);
        reachesMain("10002");
        assertTrue(LocalCacheStore.prefs.getBoolean("rcUserBlock", false));
    }
}
