/*
 * Runs a two-step phone login. A ViewSwitcher shows phone entry first; onNextStep requests an SMS
 * code and flips to code entry, and onLoginOrSignUp sends the number and code. Both requests go
 * through ApiClient and come back in onDataLoaded or onDataError, which branch on the endpoint
 * path. A successful login either caches the account and connects to RongCloud, or hands off to
 * RegisterInfoActivity when the profile is incomplete. ivBack's visibility marks which step is
 * showing.
 */
package com.evderen.mmj.seller.ac;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.analytics.sdk.AnalyticsAgent;
import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.BaseNetActivity;
import com.evderen.mmj.seller.activity.MainActivity;
import com.evderen.mmj.seller.activity.RegisterInfoActivity;
import com.evderen.mmj.seller.activity.UserDealActivity;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.extrarongcloud.RongCloudManager;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.MemberLoginData;
import com.evderen.mmj.seller.model.MemberLoginResult;
import com.evderen.mmj.seller.model.MemberSendSMSResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.LoadingView;

/**
 * View fields have no access modifier because the ViewBinder in the same package assigns them
 * directly; making them private would break binding.
 */
public class LoginRegisterActivity extends BaseNetActivity {
    @Bind(R.id.btnGetCode)
    Button btnGetCode;
    @Bind(R.id.btnLoginOrSignUp)
    Button btnLoginOrSignUp;
    @Bind(R.id.btnNextStep)
    Button btnNextStep;
    @Bind(R.id.etLoginCode)
    EditText etLoginCode;
    @Bind(R.id.etLoginPhoneNum)
    EditText etLoginPhone;
    int userType;
    private boolean isCodeStep;
    private long lastRequestTime;
    @Bind(R.id.ivBack)
    ImageView ivBack;
    @Bind(R.id.ivClearCode)
    ImageView ivClearCode;
    @Bind(R.id.ivClearPhone)
    ImageView ivClearPhone;
    @Bind(R.id.ivClose)
    ImageView ivClose;
    @Bind(R.id.llEditCode)
    LinearLayout llEditCode;
    @Bind(R.id.llEditPhone)
    LinearLayout llEditPhone;
    @Bind(R.id.loadingView)
    LoadingView loadingView;
    @Bind(R.id.rl_left)
    RelativeLayout rlLeft;
    @Bind(R.id.rl_right)
    RelativeLayout rlRight;
    @Bind(R.id.switcher)
    ViewSwitcher switcher;
    @Bind(R.id.tvCopyright)
    TextView tvCopyright;
    @Bind(R.id.tvLabelCode)
    TextView tvLabelCode;
    @Bind(R.id.tvLabelLogin)
    TextView tvLabelLogin;
    @Bind(R.id.tvagreedeal)
    TextView tvagreedeal;
    /**
     * Seconds left on the resend countdown: startCountdown sets it and resetCountdown zeroes it.
     */
    int countdownSeconds = 60;
    private final String logTag = LoginRegisterActivity.class.getSimpleName();
    Handler countdownHandler = new CountdownHandler(this);
    @OnClick(2131624236)
    public void OnBack() {
        showPhoneStep();
    }

    private void saveLoginData(MemberLoginData memberLoginData) {
        //存入本地
        String completion = memberLoginData.completion.trim();
        if (completion.equals("100")) {//资料齐全
            LocalCacheStore
                    .getInstance(context).putString("uid", memberLoginData.account.uid);
            LocalCacheStore.getInstance(context).putString("nickname", memberLoginData.account.nickname);
            LocalCacheStore.getInstance(context).putString("avatar", memberLoginData.account.avatar);
            LocalCacheStore.getInstance(context).putString("mobile", memberLoginData.account.mobile);
            LocalCacheStore.getInstance(context).putString("rongCloudToken", memberLoginData.rongcloud.token);
        }
    }
    private void startRegisterInfo(String uid,String mobile,String rongCloudToken,String nickname){
        // RegisterInfoActivity must read these exact extra keys. finish drops this screen, so Back
        // from registration does not return here.
        Intent intent=new Intent(context, RegisterInfoActivity.class);
        intent.putExtra("uid",uid);
        intent.putExtra("rongcloudToken",rongCloudToken);
        intent.putExtra("mobile",mobile);
        intent.putExtra("nickname",nickname);
        startActivity(intent);
        finish();
    }

    void startCountdown(int seconds) {
        countdownSeconds = seconds;
        // The label shows the digits-only number from getPhoneNumber. The button stays disabled
        // until resetCountdown, and message 1 hands the countdown to countdownHandler.
        tvLabelCode.setText("验证码已发送至" + getPhoneNumber());
        btnGetCode.setEnabled(false);
        countdownHandler.sendEmptyMessage(1);
    }
    private void showPhoneStep() {
        isCodeStep = true;
        // Undoes onNextStep: flips back, clears the code, and hides the back arrow so
        // onBackPressed will leave the screen. resetCountdown re-enables get-code. INVISIBLE keeps
        // the login button's layout space.
        switcher.showPrevious();
        etLoginCode.setText("");
        ivBack.setVisibility(View.GONE);
        btnLoginOrSignUp.setVisibility(View.INVISIBLE);
        resetCountdown();
    }

    final void toMainAndFinish() {
        // finish keeps Back on the main screen from returning here.
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    void requestVerifyCode(String phone) {
        loadingView.show();
        // The reply is routed by the path "/member/sendsms" in onDataLoaded and onDataError, so
        // those strings must match this one.
        addRequest(ApiClient.getInstance(context).sendRequest(null, "/member/sendsms", hashCode(), new RequestParams().put("mobile", phone), MemberSendSMSResult.class, false));
    }

    @Override
    protected void onDataLoaded(String url,
                                    BaseResult result, Object extra) {
        // An isnewer of "1" labels the final button for sign-up, and any other value labels it for
        // login. The button appears and the 60-second countdown starts only after the code was
        // sent.
        if (AppUtils.equalsNotNull("/member/sendsms", url)) {
            loadingView.hide();
            if (((MemberSendSMSResult) result).data.isnewer.equals("1")) {//新用户
                btnLoginOrSignUp.setText(R.string.sign_up);
            } else {//老用户
                btnLoginOrSignUp.setText(R.string.login);
            }
            btnLoginOrSignUp.setVisibility(View.VISIBLE);
            startDefaultCountdown();
        } else if (AppUtils.equalsNotNull("/member/login", url)) {
            MemberLoginData data = ((MemberLoginResult) result).data;
            // Both outcomes need the RongCloud token; without it the login is reported as a
            // RongCloud error. When the token exists, loadingView is left showing, because this
            // method hides it only in the no-token branch.
            if (data.rongcloud != null && data.rongcloud.token!=null) {
                String completion = data.completion.trim();
                if (completion.equals("100")) {//资料齐全，可以进行登录融云
                    saveLoginData(data);
                    loginWithRongCloud(data.rongcloud.token);
                } else {//不齐全，进入注册信息
                    // An incomplete profile skips saveLoginData, so nothing is cached, and the
                    // account data goes to RegisterInfoActivity as extras.
                    startRegisterInfo(data.account.uid,data.account.mobile,data.rongcloud.token,data.account.nickname);
                }
            } else {
                loadingView.hide();
                ToastUtil.showColoredToast(this, getString(R.string.login_rong_cloud_error), 1);
            }
        }
    }

    void login(String phone, String code) {
        loadingView.show();
        addRequest(ApiClient.getInstance(context).sendRequest(null, "/member/login", hashCode(), new RequestParams().put("mobile", phone).put("smscode", code), MemberLoginResult.class, false));
    }

    void loginWithRongCloud(String rongCloudToken) {
        Log.i("test", "login---token");
        // The outcome of the connection arrives in RongCloudConnectCallback, which is given this
        // activity.
        RongCloudManager.getInstance(context).connect(rongCloudToken, new RongCloudConnectCallback(this));
    }

    @Override
    protected void onDataError(String apiName, ResultCode type,
                                   BaseResult result, Object extra) {
        // Any failure hides the spinner first. For sendsms, resetCountdown re-enables the get-code
        // button so the user can retry. NORMAL_FAIL shows the server's msg; other codes show a
        // generic network toast.
        loadingView.hide();
        if (AppUtils.equalsNotNull("/member/sendsms", apiName)) {
            resetCountdown();
            if (type == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(this, getString(R.string.net_request_error_toast), 2);
            }
        } else if (AppUtils.equalsNotNull("/member/login", apiName)) {
            if (type == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(this, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(this, getString(R.string.net_request_error_toast), 2);
            }
        }
    }

    void initViews() {
        // Runs from onCreate after ButterKnife.bind, because the watchers are added to the bound
        // EditTexts.
        ApiClient.getInstance(context).clearCookies();
        etLoginPhone.addTextChangedListener(new PhoneTextWatcher(this));
        etLoginCode.addTextChangedListener(new CodeTextWatcher(this));
    }

    @OnClick(2131624227)
    public void onAgreeDeal() {
        startActivity(new Intent(this, UserDealActivity.class));
    }

    @Override
    public void onBackPressed() {
        // ivBack is made visible by onNextStep and hidden by showPhoneStep, so it marks the code
        // step. On the phone step, or while a request is loading, Back behaves normally; otherwise
        // it returns to the phone step.
        if (loadingView.isShowing() || ivBack.getVisibility() != View.VISIBLE) {
            super.onBackPressed();
        } else {
            showPhoneStep();
        }
    }

    void resetCountdown() {
        // Leaves the get-code button enabled with the retry text and zeroes both countdownSeconds
        // and lastRequestTime.
        countdownSeconds = 0;
        btnGetCode.setText(getString(R.string.retry_get_code));
        btnGetCode.setEnabled(true);
        lastRequestTime = 0;
    }

    void startDefaultCountdown() {
        startCountdown(60);
    }

    String getPhoneNumber() {
        //去掉第4位和第9位的分隔符
        String phone = etLoginPhone.getText().toString().trim();
        // The field holds the number with separators at index 3 and 8. For example, "138 1234
        // 5678" (13 chars) gives "138" + "1234" + "5678" = "13812345678".
        return phone.substring(0, 3) + phone.substring(4, 8) + phone.substring(9, 13);
    }

    @OnClick(2131624232)
    public void onClearCode() {
        etLoginCode.setText("");
    }

    @OnClick(2131624225)
    public void onClearPhone() {
        etLoginPhone.setText("");
    }

    @OnClick(2131624235)
    public void onClose(View v) {
        finish();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        // Order matters: the layout must be set before bind finds the views, and bind must run
        // before initViews uses them.
        ButterKnife.bind(this);
        initViews();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Drops any queued message 1, so no countdown tick is delivered after the activity is
        // destroyed.
        countdownHandler.removeMessages(1);
    }

    @OnClick(2131624234)
    public void onLoginOrSignUp(Button btn) {
        // Sends the digits-only number and the trimmed code; the reply is handled in the
        // "/member/login" branches.
        login(getPhoneNumber(), etLoginCode.getText().toString().trim());
    }

    @OnClick(2131624198)
    public void onNextStep(Button btn) {
        String phone = getPhoneNumber();
        // Only numbers starting with "1" go on to the code step. PhoneTextWatcher enables this
        // button only for a full number, so getPhoneNumber never sees shorter input.
        if (phone.startsWith("1")) {
            requestVerifyCode(phone);
            // btnGetCode stays disabled while the request runs. startCountdown keeps it off on
            // success, and resetCountdown re-enables it on failure.
            btnGetCode.setEnabled(false);
            ivBack.setVisibility(View.VISIBLE);
            switcher.showNext();
        } else {
            ToastUtil.showColoredToast(this, getString(R.string.input_right_phone_num), 3);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page end and page start use the same name, so the analytics agent can pair them.
        AnalyticsAgent.onPageEnd(LoginRegisterActivity.class.getSimpleName());
        AnalyticsAgent.onPause(this);
    }

    @OnClick(2131624233)
    public void onRequestVerifyCode() {
        // Resending uses the same request as onNextStep but does not change the step.
        requestVerifyCode(getPhoneNumber());
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsAgent.onPageStart(LoginRegisterActivity.class.getSimpleName());
        AnalyticsAgent.onResume(this);
    }
}
