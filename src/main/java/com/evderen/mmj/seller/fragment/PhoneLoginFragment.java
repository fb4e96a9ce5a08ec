/*
 * Runs the SMS-code step of phone login: it starts a 60-second resend countdown when shown, lets
 * the user resend the code by SMS or voice, and submits the typed code. Helper listeners and the
 * countdown handler use its package-private fields, so onActivityCreated must bind the views
 * before any of them fire. Replies to sendsms, sendsound and smslogin arrive in onSuccess and
 * onFailure, which branch on the action path. A successful login either moves the NewLogin host to
 * step 3, connects to the chat service, or opens the registration screen.
 */
package com.evderen.mmj.seller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.NewLogin;
import com.evderen.mmj.seller.activity.RegisterInfoActivity;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.extrarongcloud.RongCloudManager;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.MemberPassPortLoginData;
import com.evderen.mmj.seller.model.MemberPassPortLoginResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.KeyboardUtil;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.TitleBarTheme;
import com.evderen.mmj.seller.view.XEditText;

public final class PhoneLoginFragment extends BaseNetFragment implements View.OnClickListener {
    private FrameLayout loginContainer;
    private TitleBarTheme titleBar;
    private Button loginButton;
    Button getCodeButton;
    private ImageView loginIcon;
    private LinearLayout phoneVipSelect;
    LoadingView loadingView;
    XEditText phoneInput;
    ImageView phoneClearIcon;
    private TextView phoneHintText;
    private LinearLayout voiceCodeLayout;
    private TextView voiceCodeText;
    /**
     * Created in the constructor with the no-argument Handler constructor, so it is bound to the
     * Looper of the thread that creates the fragment, and ticks and error messages run there.
     */
    Handler countdownHandler;
    private long lastTickTime;
    /**
     * Copied from the host NewLogin in onActivityCreated and used as the mobile number for the
     * resend and login requests.
     */
    String phoneNumber;
    private View rootView;
    private int enabledColor;
    private int disabledColor;
    /**
     * True until the first countdown ends, so the voice-code row is revealed only once.
     */
    private boolean voiceCodeFirstShow = true;
    /**
     * Seconds left before a resend is allowed; PhoneLoginCountdownHandler lowers it and
     * resetCountdown sets it back to 60.
     */
    int countdown = 60;
    /**
     * Read from NewLogin.account; the value "1" changes the button label and the login result
     * path.
     */
    private String loginType = null;

    public PhoneLoginFragment() {
        this.countdownHandler = new PhoneLoginCountdownHandler(this);
    }

    /**
     * Disables both resend controls and sends the first tick with no delay, so the button reads
     * "59s" at once; voiceCodeText and getCodeButton must already be bound.
     */
    private void resetCountdown() {
        this.countdown = 60;
        this.voiceCodeText.setEnabled(false);
        this.voiceCodeText.setTextColor(this.disabledColor);

        this.getCodeButton.setEnabled(false);
        this.countdownHandler.sendEmptyMessage(1);
    }

    /**
     * The loader stays up until the reply: success restarts the countdown, while failure ends it
     * so the button works again.
     */
    final void requestSmsCode(String mobile) {
        loadingView.show();
        addRequest(ApiClient.getInstance(context).sendSms(hashCode(), mobile));

    }

    @Override
    protected final void onSuccess(String action, ResultCode code, BaseResult result) {
        // Both ways of sending a code restart the countdown, so each resend locks the controls for
        // another 60 seconds.
        if (AppUtils.equalsNotNull("/app/member/sendsms", action)) {
            this.loadingView.hide();
            this.resetCountdown();
        } else if (AppUtils.equalsNotNull("/app/member/sendsound", action)) {
            this.loadingView.hide();
            this.resetCountdown();
        } else if (AppUtils.equalsNotNull("/app/member/smslogin", action)) {
            this.loadingView.hide();
            MemberPassPortLoginData loginData = ((MemberPassPortLoginResult) result).data;
            // With loginType "1", the returned sign becomes the activity's token and NewLogin
            // moves to step 3, whatever else the response holds.
            if (this.loginType != null && this.loginType.equals("1")) {
                ((NewLogin) this.getActivity()).token = loginData.sign;
                this.loginIcon.setImageResource(R.mipmap.login_binding);
                ((NewLogin) this.getActivity()).showFragment(3);
            } else if (loginData.rongcloud != null && loginData.rongcloud.token != null) {
                // With no sign and completion "100", the account fields and chat token are cached
                // and the chat connection starts; the loader stays up until
                // PhoneLoginConnectCallback finishes the activity or posts an error.
                if (loginData.sign == null && loginData.completion.trim().equals("100")) {
                    this.loadingView.show();
                    if (loginData.completion.trim().equals("100")) {
                        LocalCacheStore.getInstance(this.context).putString("uid", loginData.account.uid);
                        LocalCacheStore.getInstance(this.context).putString("nickname", loginData.account.nickname);
                        LocalCacheStore.getInstance(this.context).putString("avatar", loginData.account.avatar);
                        LocalCacheStore.getInstance(this.context).putString("mobile", loginData.account.mobile);
                        LocalCacheStore.getInstance(this.context).putString("rongCloudToken", loginData.rongcloud.token);
                    }

                    String rongToken = loginData.rongcloud.token;
                    (new StringBuilder()).append("login---token:").append(rongToken);
                    RongCloudManager.getInstance(this.context).connect(rongToken, new PhoneLoginConnectCallback(this));
                } else if (loginData.sign != null) {
                    ((NewLogin) this.getActivity()).token = loginData.sign;
                    // A returned sign leads to the same binding step as loginType "1".
                    this.loginIcon.setImageResource(R.mipmap.login_binding);
                    ((NewLogin) this.getActivity()).showFragment(3);
                } else if (loginData.sign == null && !loginData.completion.trim().equals("100")) {
                    // With no sign and any other completion, RegisterInfoActivity opens with uid,
                    // chat token, mobile and nickname, and the login activity finishes.
                    KeyboardUtil.hideKeyboard(this.rootView);
                    String uid = loginData.account.uid;
                    String mobile = this.phoneNumber;
                    String token = loginData.rongcloud.token;
                    String nickname = loginData.account.nickname;
                    Intent intent = new Intent(this.context, RegisterInfoActivity.class);
                    intent.putExtra("uid", uid);
                    intent.putExtra("rongcloudToken", token);
                    intent.putExtra("mobile", mobile);
                    intent.putExtra("nickname", nickname);

                    this.startActivity(intent);
                    this.getActivity().finish();

                }
            } else {
                ToastUtil.showColoredToast(context, getString(R.string.login_rong_cloud_error), 1);
            }
        }
    }

    /**
     * Runs when the tick count reaches 0 and when an SMS send fails; it re-enables both resend
     * controls, and the first call also shows the voice-code row.
     */
    final void finishCountdown() {
        if (this.voiceCodeFirstShow) {
            this.voiceCodeLayout.setVisibility(View.VISIBLE);
            this.voiceCodeFirstShow = false;
        }

        this.countdown = 0;
        // getString needs the fragment to be attached, and a tick can still arrive after it has
        // left its activity, so the label changes only while an activity is present.
        if (this.getActivity() != null) {
            this.getCodeButton.setText(this.getString(R.string.retry_get_code));
        }

        this.voiceCodeText.setEnabled(true);
        this.voiceCodeText.setTextColor(this.enabledColor);
        this.getCodeButton.setEnabled(true);
        this.lastTickTime = 0L;
    }

    @Override
    protected final void onFailure(String action, ResultCode code, BaseResult result) {
        this.loadingView.hide();
        if (AppUtils.equalsNotNull("/app/member/sendsms", action)) {
            // Only a failed SMS send ends the countdown; a failed voice or login request leaves it
            // as it is.
            this.finishCountdown();
            // On NORMAL_FAIL the toast shows the server message from result.msg; any other code
            // shows the generic network error string.
            if (code == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(context, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(context, this.getString(R.string.net_request_error_toast), 2);
            }
        } else if (AppUtils.equalsNotNull("/app/member/sendsound", action)) {
            if (code == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(context, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(context, this.getString(R.string.net_request_error_toast), 2);
            }
        } else if (AppUtils.equalsNotNull("/app/member/smslogin", action)) {
            if (code == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(context, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(context, this.getString(R.string.net_request_error_toast), 2);
            }
        }

    }

    /**
     * Restores the normal login icon and asks NewLogin to show step 2; the title bar's back icon
     * triggers it.
     */
    public final void showLoginIcon() {
        loginIcon.setVisibility(View.VISIBLE);
        loginIcon.setImageResource(R.mipmap.login_icon);
        ((NewLogin) this.getActivity()).showFragment(2);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onCreateView has already set rootView by this point; the icon, title bar and loading
        // view belong to the host activity and are looked up there instead.
        this.phoneNumber = ((NewLogin) this.getActivity()).phoneNumber;
        this.enabledColor = this.getResources().getColor(R.color.red_theme);
        this.disabledColor = this.getResources().getColor(R.color.black_b5);
        this.loginIcon = (ImageView) this.getActivity().findViewById(R.id.iv_loginicon);
        this.phoneVipSelect = (LinearLayout) this.getActivity().findViewById(R.id.ll_phonevip_select);
        this.loginContainer = (FrameLayout) this.getActivity().findViewById(R.id.fl_newlogin);
        this.titleBar = (TitleBarTheme) this.getActivity().findViewById(R.id.headerBar);
        this.titleBar.setVisibility(View.VISIBLE);
        this.titleBar.setLeftIcon(R.mipmap.login_back, this);
        this.voiceCodeLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_voice_code);
        this.voiceCodeText = (TextView) this.rootView.findViewById(R.id.tv_voice_code);
        this.loadingView = (LoadingView) this.getActivity().findViewById(R.id.loadingView);
        this.phoneInput = (XEditText) this.rootView.findViewById(R.id.et_login_phonelable);
        phoneInput.requestFocusFromTouch();
        KeyboardUtil.showKeyboard(this.phoneInput);
        this.phoneClearIcon = (ImageView) this.rootView.findViewById(R.id.iv_login_phonelable_clear);
        this.getCodeButton = (Button) this.rootView.findViewById(R.id.btn_phone_get_lable);
        this.phoneHintText = (TextView) this.rootView.findViewById(R.id.tv_login_phonelable);
        this.phoneHintText.setText("验证码已发送至 " + this.phoneNumber);
        this.loginButton = (Button) this.rootView.findViewById(R.id.btn_loginorsignup);
        this.loginType = ((NewLogin) this.getActivity()).account;
        // Starts the countdown on entry, so resend stays disabled for the first 60 seconds; it
        // must come after getCodeButton and voiceCodeText are looked up.
        this.resetCountdown();
        if (this.loginType != null && this.loginType.equals("1")) {
            this.loginButton.setText("注册");
        } else {
            this.loginButton.setText("登录");
        }


        this.phoneInput.addTextChangedListener(new ClearButtonVisibilityWatcher(this));

        this.loginButton.setOnClickListener(new PhoneLoginClickListener(this));

        this.getCodeButton.setOnClickListener(new ResendSmsClickListener(this));

        this.phoneClearIcon.setOnClickListener(new ClearPhoneClickListener(this));

        this.voiceCodeText.setOnClickListener(new PhoneLoginVoiceCodeClickListener(this));
    }

    @Override
    public final void onClick(View view) {
        // Only the title bar's left icon, which onActivityCreated registers with this listener, is
        // handled.
        if (view.getId() == R.id.title_bar_left_icon) {
            this.showLoginIcon();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because onActivityCreated looks up the input, buttons and voice-code views inside
        // it.
        this.rootView = inflater.inflate(R.layout.fragment_loginphone_lable, container, false);
        return this.rootView;
    }
}
