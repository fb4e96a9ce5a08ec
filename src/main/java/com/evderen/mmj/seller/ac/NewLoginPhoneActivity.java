/*
 * Signs a seller in with a phone number and a one-time code. Each input view and button in
 * onCreate gets a listener object built around this activity. Requests go out through ApiClient
 * and come back in onDataLoaded or onDataError, where they are told apart only by API path. A
 * successful SMS or voice send starts the resend countdown. The SMS send also records whether the
 * number belongs to a new user, and that flag later decides where a successful login leads. On
 * every resume, any previous session, cookies and cached user info are cleared first.
 */
package com.evderen.mmj.seller.ac;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.BaseNetActivity;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.extrarongcloud.RongCloudManager;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.MemberPassPortLoginData;
import com.evderen.mmj.seller.model.MemberPassPortLoginResult;
import com.evderen.mmj.seller.model.MemberSendSMSResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.StorageUtil;
import com.evderen.mmj.seller.util.Md5Util;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.XEditText;

import java.io.File;

/**
 * 手机号登录页
 */
public class NewLoginPhoneActivity extends BaseNetActivity {
    /**
     * These fields are package-private, unlike the ones marked private, so any class in this
     * package holding a reference to this activity can reach them, as the listeners created in
     * onCreate do.
     */
    Button getCodeButton;
    LinearLayout voiceCodeLayout;
    TextView voiceCodeText;

    // 语音验证码倒计时
    int countdownSeconds = 60;
    boolean canResend = true;
    /**
     * startCountdown posts message 1 to this handler, and onDestroy removes any pending message 1.
     */
    Handler countdownHandler = new LoginPhoneCountdownHandler(this);
    private TextView phoneCodeHintText;

    // 验证码请求限制
    long lastSendTime;
    boolean canRequestCode = true;
    /**
     * Copied from the isnewer field of the SMS send result and null until a send succeeds; a value
     * of "1" sends a later successful login to the ArtVip page instead of finishing sign-in here.
     */
    private String newerFlag;
    String phoneNum;
    private int disabledColor;
    private int grayColor;
    int themeRedColor;
    int blackColor;
    private RelativeLayout imageIconLayout;
    private LinearLayout artVipButtonLayout;
    private ImageButton jumpArtVipButton;
    XEditText phoneEdit;
    ImageView phoneClearIcon;
    XEditText authCodeEdit;
    ImageView authClearIcon;
    private LinearLayout loginButtonLayout;
    private Button signupButton;
    private TextView agreeDealText;
    LoadingView loadingView;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_login_phone);
        initKeyboardListener();
        imageIconLayout = (RelativeLayout) findViewById(R.id.rl_login_image_icon);
        phoneEdit = (XEditText) findViewById(R.id.et_login_phoneNum);
        phoneClearIcon = (ImageView) findViewById(R.id.iv_login_phoneNum_clear);
        getCodeButton = (Button) findViewById(R.id.btn_phone_get_code);
        authCodeEdit = (XEditText) findViewById(R.id.et_login_auth_code);
        authClearIcon = (ImageView) findViewById(R.id.iv_login_auth_code_clear);
        voiceCodeLayout = (LinearLayout) findViewById(R.id.ll_voice_code);
        voiceCodeText = (TextView) findViewById(R.id.tv_voice_code);
        agreeDealText = (TextView) findViewById(R.id.tv_agree_deal);
        signupButton = (Button) findViewById(R.id.btn_login_signup);
        loginButtonLayout = (LinearLayout) findViewById(R.id.ll_login_button_deal);
        artVipButtonLayout = (LinearLayout) findViewById(R.id.ll_login_artvip_button);
        jumpArtVipButton = (ImageButton) findViewById(R.id.ib_jump_artvip);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        phoneCodeHintText = (TextView) findViewById(R.id.tv_login_phone_code);

        disabledColor = getResources().getColor(R.color.black_b5);
        grayColor = getResources().getColor(R.color.black_bb);
        themeRedColor = getResources().getColor(R.color.red_theme);
        blackColor = getResources().getColor(R.color.black);

        // startCountdown disables this button again after each successful send.
        getCodeButton.setEnabled(false);
        phoneEdit.addTextChangedListener(new PhoneNumTextWatcher(this)); // 手机号录入监听
        phoneClearIcon.setOnClickListener(new PhoneNumClearClickListener(this)); // 清除手机号
        getCodeButton.setOnClickListener(new GetCodeClickListener(this)); // 获取短信验证码
        authCodeEdit.addTextChangedListener(new AuthCodeTextWatcher(this)); // 验证码输入监听
        authClearIcon.setOnClickListener(new AuthCodeClearClickListener(this)); // 清除验证码
        signupButton.setOnClickListener(new LoginSignupClickListener(this));
        voiceCodeText.setOnClickListener(new VoiceCodeClickListener(this)); // 获取语音验证码
        loginButtonLayout.setOnClickListener(new LoginButtonDealClickListener(this));
        jumpArtVipButton.setOnClickListener(new JumpArtVipClickListener(this)); // 跳转 ArtVip
    }


    /* ---------- 网络请求 ---------- */

    /**
     * 请求成功回调
     */
    @Override
    protected final void onDataLoaded(String apiPath, BaseResult response, Object arg) {

        // Each branch casts the response to the result type of its path, so a response of another
        // type would throw ClassCastException.
        if (AppUtils.equalsNotNull("/app/member/sendsms", apiPath)) {
            loadingView.hide(); // 关闭转菊花
            MemberSendSMSResult sendSMSResult = (MemberSendSMSResult) response;
            newerFlag = sendSMSResult.data.isnewer;
            startCountdown(); // 开始倒计时
        } else if (AppUtils.equalsNotNull("/app/member/sendsound", apiPath)) {
            loadingView.hide(); // 关闭转菊花
            startCountdown(); // 语音验证码开始倒计时
        } else if (AppUtils.equalsNotNull("/app/member/smslogin", apiPath)) {
            MemberPassPortLoginResult passPortLoginResult = (MemberPassPortLoginResult) response;
            final MemberPassPortLoginData loginData = passPortLoginResult.data;
            // 判断是不是新用户，如果是则跳转 ArtVip 页面
            if (newerFlag != null && newerFlag.equals("1")) {
                loadingView.hide(); // 关闭转菊花
                Intent intent = new Intent(context, NewLoginBDArtVipActivity.class);
                intent.putExtra("phoneNum", phoneNum);
                intent.putExtra("sign", loginData.sign);
                startActivity(intent);
            } else {
                // Otherwise it depends on sign and the trimmed completion. A null sign with "100"
                // stores the account and token and connects. Any non-null sign goes to the ArtVip
                // page. A null sign with any other completion goes to onAccountIncomplete. Without
                // a token, only an error toast is shown.
                if (loginData.rongcloud != null && loginData.rongcloud.token != null) {
                    // 存储用户及融云信息至本地
                    if (loginData.sign == null && loginData.completion.trim().equals("100")) {
                        if (loginData.completion.trim().equals("100")) {
                            LocalCacheStore.getInstance(context).putString("uid", loginData.account.uid);
                            LocalCacheStore.getInstance(context).putString("nickname", loginData.account.nickname);
                            LocalCacheStore.getInstance(context).putString("avatar", loginData.account.avatar);
                            LocalCacheStore.getInstance(context).putString("mobile", loginData.account.mobile);
                            LocalCacheStore.getInstance(context).putString("rongCloudToken", loginData.rongcloud.token);
                        }
                        // The loading view is not hidden on this path; it stays up while the
                        // connection is made through the callback object.
                        loginWithRongCloud(loginData.rongcloud.token); // 融云登录
                    } else if (loginData.sign != null) {
                        loadingView.hide(); // 关闭转菊花
                        Intent intent = new Intent(context, NewLoginBDArtVipActivity.class);
                        intent.putExtra("phoneNum", phoneNum);
                        intent.putExtra("sign", loginData.sign);
                        startActivity(intent);
                    } else if (loginData.sign == null && !loginData.completion.trim().equals("100")) {
                        onAccountIncomplete(loginData.account.uid, phoneNum, loginData.rongcloud.token, loginData.account.nickname);
                    }

                } else {
                    loadingView.hide(); // 关闭转菊花
                    ToastUtil.showColoredToast(context, getString(R.string.login_rong_cloud_error), 1);
                }
            }
        }
    }

    /**
     * 请求失败回调
     */
    @Override
    protected final void onDataError(String apiPath, ResultCode code, BaseResult response, Object arg) {
        // Hidden before any path check, so every failure clears the spinner, including paths not
        // listed below.
        loadingView.hide(); // 关闭转菊花
        if (AppUtils.equalsNotNull("/app/member/sendsms", apiPath)) {
            // For NORMAL_FAIL the server's own msg is shown; any other code gets the generic
            // network-error string. The same rule holds for all three paths, and other paths get
            // no toast.
            if (code == ResultCode.NORMAL_FAIL)
                ToastUtil.showColoredToast(context, response.msg, 2);
            else
                ToastUtil.showColoredToast(context, getString(R.string.net_request_error_toast), 2);
        } else if (AppUtils.equalsNotNull("/app/member/sendsound", apiPath)) {
            if (code == ResultCode.NORMAL_FAIL)
                ToastUtil.showColoredToast(context, response.msg, 2);
            else
                ToastUtil.showColoredToast(context, getString(R.string.net_request_error_toast), 2);
        } else if (AppUtils.equalsNotNull("/app/member/smslogin", apiPath)) {
            if (code == ResultCode.NORMAL_FAIL)
                ToastUtil.showColoredToast(context, response.msg, 2);
            else
                ToastUtil.showColoredToast(context, getString(R.string.net_request_error_toast), 2);
        }
    }


    /* ---------- 视图操作 ---------- */

    /**
     * 开始倒计时，60s内无法获取语音验证码
     */
    private void startCountdown() {
        // After a successful SMS or voice send, the counter goes back to 60 and both send controls
        // are disabled. The hint then shows the number without separators, and message 1 starts
        // the handler.
        countdownSeconds = 60;
        voiceCodeText.setEnabled(false);
        voiceCodeText.setTextColor(disabledColor);
        phoneCodeHintText.setVisibility(View.VISIBLE);
        phoneCodeHintText.setText("验证码已发送至" + getFormattedPhone());
        getCodeButton.setEnabled(false);
        countdownHandler.sendEmptyMessage(1);
    }

    /**
     * 发短信
     */
    final void sendSmsCode(String phoneNum) {
        // The spinner stays up until the sendsms result reaches onDataLoaded or onDataError.
        // canRequestCode is cleared before the request is queued, and this activity's hashCode()
        // is passed to sendSms with the number.
        loadingView.show(); // 显示转菊花
        canRequestCode = false;
        addRequest(ApiClient.getInstance(context).sendSms(hashCode(), phoneNum));
    }

    /**
     * 显示登录页面
     */
    @Override
    protected final void onKeyboardShow() {
        super.onKeyboardShow();
        // The icon is made INVISIBLE rather than GONE, so it keeps its space while the login
        // button is shown.
        artVipButtonLayout.setVisibility(View.GONE);
        loginButtonLayout.setVisibility(View.VISIBLE);
        imageIconLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * 使用融云登录
     */
    final void loginWithRongCloud(String token) {
        RongCloudManager.getInstance(context).connect(token, new LoginRongCloudConnectCallback(this));
    }


    /**
     * 更新登录控件状态
     */
    @Override
    protected final void onKeyboardHide() {
        super.onKeyboardHide();
        // 手机号和验证码均为空时隐藏登录按钮
        if (!phoneEdit.getText().toString().trim().isEmpty() || !getAuthCode().isEmpty()) {

        } else {
            loginButtonLayout.setVisibility(View.GONE);
            imageIconLayout.setVisibility(View.VISIBLE);
        }
        artVipButtonLayout.setVisibility(View.VISIBLE);
    }

    final String getAuthCode() {
        return authCodeEdit.getText().toString().trim();
    }

    /**
     * 去除输入中的空格，返回11位手机号
     */
    final String getFormattedPhone() {
        // Expects the 3-4-4 grouped form, e.g. "138 1234 5678" gives "13812345678". The characters
        // at indexes 3 and 8 are dropped without being checked. Any other length, or a first digit
        // other than 1, returns null.
        String phone = phoneEdit.getText().toString().trim();
        if (phone.length() == 13 && phone.startsWith("1")) {
            return phone.substring(0, 3) + phone.substring(4, 8) + phone.substring(9, 13);
        }
        return null;
    }


    @Override
    protected void onDestroy() {
        // Removing message 1 stops a queued countdown tick from reaching a destroyed activity.
        super.onDestroy();
        loadingView.hide();
        countdownHandler.removeMessages(1);
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume on every resume. It calls logout2, then removes every cookie
        // when a cookie manager exists, then deletes the cached user info file.
        AppUtils.logout2(context);
        ApiClient networkManager = ApiClient.getInstance(context);
        if (networkManager.cookieManager != null) {
            networkManager.cookieManager.getCookieStore().removeAll();
        }
        /*----- 清除用户信息网络缓存 -----*/
        ApiClient cacheManager = ApiClient.getInstance(context);
        try {
            // Slashes in the path become dashes ("-app-userinfo-get") and a fixed suffix is
            // appended. The MD5 of that string serves as both directory and file name under the
            // cache directory. Any exception is printed and ignored so resume still completes.
            String key = Md5Util.md5OfString("/app/userinfo/get".replace('/', '-') + "tulu2000");
            String cachePath = key + "/" + key;
            File cacheDir = StorageUtil.getStorageDir(cacheManager.context.getApplicationContext(), "/evderen/mmj/seller/cache");
            new File(cacheDir, "/" + cachePath).delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }
}
