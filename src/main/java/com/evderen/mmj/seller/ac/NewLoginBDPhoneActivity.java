/*
 * Binds a phone number to a login session. The user types a phone number, requests a code by SMS
 * or voice, then submits the code along with the uid and sign from the launching Intent. A
 * successful code request starts a 60-second countdown run by handler, which rewrites the resend
 * button every second. enableResend runs when the count ends or the SMS request fails. A bind
 * reply with completion "100" caches the account and connects the chat client; any other
 * completion calls onAccountIncomplete.
 */
package com.evderen.mmj.seller.ac;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.BaseNetActivity;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.MemberPassPortLoginData;
import com.evderen.mmj.seller.model.MemberPassPortLoginResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.extrarongcloud.RCLoginTokenListener;
import com.evderen.mmj.seller.extrarongcloud.RongCloudManager;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.TitleBarTheme;
import com.evderen.mmj.seller.view.XEditText;

import io.rong.imlib.RongIMClient;

/**
 * 手机获取code
 */
public class NewLoginBDPhoneActivity extends BaseNetActivity implements View.OnClickListener {

    private TitleBarTheme titleBar;
    private RelativeLayout iconLayout;
    LoadingView loadingView;
    private TextView phoneHint;
    private LinearLayout voiceCodeLayout;
    private TextView voiceCodeText;
    XEditText phoneInput;
    ImageView phoneClear;
    XEditText labelInput;
    ImageView labelClear;
    Button getCodeButton;
    private Button nextStepButton;

    /**
     * Digits-only number captured at the last code request and null before the first one; the
     * voice and bind requests read this, not the live field, so later edits to the field do not
     * change the number sent.
     */
    String pendingPhone;

    private long lastSendTime;
    private int redColor;
    private int grayColor;

    String uid;
    String sign;
    boolean sending = true;
    /**
     * Seconds left; startCountdown resets it to 60 and enableResend sets it to 0.
     */
    int countdown = 60;

    // 倒计时, 每秒刷新一次
    Handler handler = new Handler() {
        // The post-decrement compares the old value, so from 60 the button reads 59, 58 down to 1
        // on successive ticks; the tick that finds 1 drops it to 0 and calls enableResend. Each
        // live tick queues the next what=1 message a second later, so a pending message means a
        // countdown is running.
        public void handleMessage(android.os.Message msg) {
            if (countdown-- > 1) {
                handler.sendEmptyMessageDelayed(1, 1000);
                getCodeButton.setText(countdown + "秒后重发");
                phoneHint.setText("验证码已发送至" + pendingPhone);
            } else {
                enableResend();
            }
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_login_bd_phone);

        initKeyboardListener();

        uid = getIntent().getStringExtra("uid");
        sign = getIntent().getStringExtra("sign");
        redColor = getResources().getColor(R.color.red_theme);
        // Read once so startCountdown and enableResend can switch the voice link between grey and
        // red.
        grayColor = getResources().getColor(R.color.black_b5);

        iconLayout = (RelativeLayout) findViewById(R.id.rl_loginicon);

        titleBar = (TitleBarTheme) findViewById(R.id.headerBar);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setLeftIconAndTitle(R.mipmap.login_back, "绑定手机号", this);

        TextView middleText = (TextView) titleBar.findViewById(R.id.title_bar_middle_text);

        titleBar.setRootBackgroundColor(getResources().getColor(R.color.transparent));
        middleText.setTextColor(getResources().getColor(R.color.black_64));
        middleText.setTextSize(15);

        loadingView = (LoadingView) findViewById(R.id.loadingView);

        phoneHint = (TextView) findViewById(R.id.tv_login_bdphonelable);

        voiceCodeLayout = (LinearLayout) findViewById(R.id.ll_voice_code);
        voiceCodeText = (TextView) findViewById(R.id.tv_voice_code);

        phoneInput = (XEditText) findViewById(R.id.et_binding_phoneNum);
        phoneClear = (ImageView) findViewById(R.id.iv_binding_phoneNum_clear);
        labelInput = (XEditText) findViewById(R.id.et_binding_phonelable);
        labelClear = (ImageView) findViewById(R.id.iv_binding_phonelable_clear);

        getCodeButton = (Button) findViewById(R.id.btn_bindingphone_get_lable);
        nextStepButton = (Button) findViewById(R.id.btn_binding_artvip_nextstep);

        // Starts disabled until the phone watcher sees a valid number.
        getCodeButton.setEnabled(false);
        phoneInput.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            public void afterTextChanged(Editable s) {
                String temp = s.toString().trim();
                if (temp.length() > 0) {
                    phoneClear.setVisibility(View.VISIBLE);
                } else {
                    phoneClear.setVisibility(View.INVISIBLE);
                }

                // Accepts only a 13-character trimmed value starting with "1", the layout
                // getFormattedPhone strips; while a countdown message is queued the button stays
                // disabled even for a valid number.
                if (temp.length() == 13 && temp.startsWith("1")) {
                    getCodeButton.setEnabled(!handler.hasMessages(1));
                } else {
                    getCodeButton.setEnabled(false);
                }
            }
        });

        phoneClear.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                phoneInput.setText("");
            }
        });

        labelInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The code field is checked in onTextChanged; next step is enabled whenever the
                // trimmed code is non-empty, whether or not a code was requested.
                String temp = s.toString().trim();
                if (temp.length() > 0) {
                    labelClear.setVisibility(View.VISIBLE);
                    nextStepButton.setEnabled(true);
                } else {
                    labelClear.setVisibility(View.INVISIBLE);
                    nextStepButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        labelClear.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                labelInput.setText("");
            }
        });
        getCodeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // A null result means the field holds no valid number, and nothing is sent.
                pendingPhone = getFormattedPhone();
                if (pendingPhone != null) {
                    // The voice-code row is hidden while the SMS request runs; enableResend shows
                    // it again only on its first call.
                    voiceCodeLayout.setVisibility(View.INVISIBLE);
                    sendVerifyRequest(pendingPhone);
                }
            }
        });

        voiceCodeText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Posts pendingPhone to "/app/member/sendsound" expecting a plain BaseResult;
                // success starts the same countdown as an SMS.
                loadingView.show();
                ApiClient networkManager = ApiClient.getInstance(context);
                String requestUrl = "/app/member/sendsound";
                int requestId = NewLoginBDPhoneActivity.this.hashCode();
                RequestParams formDataRequest = new RequestParams();
                formDataRequest.put("mobile", pendingPhone);
                addRequest(networkManager.sendRequest(null, requestUrl, requestId, formDataRequest,
                        BaseResult.class, false));
            }
        });

        nextStepButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                loadingView.show();
                ApiClient networkManager = ApiClient.getInstance(context);
                String requestUrl = "/app/member/bindmobile";
                int requestId = NewLoginBDPhoneActivity.this.hashCode();
                // Binds the number the code was sent to, with the typed code and the uid and sign
                // received from the Intent.
                String mobile = pendingPhone;
                String code = labelInput.getText().toString();
                RequestParams formDataRequest = new RequestParams()
                        .put("mobile", mobile)
                        .put("code", code)
                        .put("sign", sign)
                        .put("uid", uid);
                addRequest(networkManager.sendRequest(null, requestUrl, requestId,
                        formDataRequest, MemberPassPortLoginResult.class, false));
            }
        });
    }

    @Override
    protected final void onDataLoaded(String path, BaseResult result, Object attachment) {
        // SMS and voice successes both hide the spinner and restart the 60-second countdown.
        if (AppUtils.equalsNotNull("/app/member/sendsms", path)) {
            loadingView.hide();
            startCountdown();
        } else if (AppUtils.equalsNotNull("/app/member/sendsound",
                path)) {
            loadingView.hide();
            startCountdown();
        } else if (AppUtils.equalsNotNull("/app/member/bindmobile", path)) {
            final MemberPassPortLoginResult result2 = (MemberPassPortLoginResult) result;
            final MemberPassPortLoginData rdata = result2.data;
            // The server message is toasted first; the chat token then decides whether sign-in can
            // continue.
            ToastUtil.showColoredToast(context, result2.msg, 1);

            // 登陆成功
            if (rdata.rongcloud == null || rdata.rongcloud.token == null) {
                loadingView.hide();
                ToastUtil.showColoredToast(context, getString(R.string.login_rong_cloud_error), 1);

            } else {

                // Completion must equal "100" both as received and trimmed before the five account
                // values are cached and the chat connect starts; otherwise onAccountIncomplete
                // gets the uid, mobile, token and nickname.
                if (rdata.completion.equals("100")) {
                    if (rdata.completion.trim().equals("100")) {
                        LocalCacheStore.getInstance(context);
                        LocalCacheStore.putString("uid", rdata.account.uid);
                        LocalCacheStore.getInstance(context);
                        LocalCacheStore.putString("nickname", rdata.account.nickname);
                        LocalCacheStore.getInstance(context);
                        LocalCacheStore.putString("avatar", rdata.account.avatar);
                        LocalCacheStore.getInstance(context);
                        LocalCacheStore.putString("mobile", rdata.account.mobile);
                        LocalCacheStore.getInstance(context);
                        LocalCacheStore.putString("rongCloudToken", rdata.rongcloud.token);
                    }
                    connectRongCloud(rdata.rongcloud.token);
                } else {

                    onAccountIncomplete(rdata.account.uid, rdata.account.mobile, rdata.rongcloud.token,
                            rdata.account.nickname);
                }
            }
        }
    }

    @Override
    protected final void onDataError(String path, ResultCode resultCode, BaseResult result, Object attachment) {
        loadingView.hide();

        if (AppUtils.equalsNotNull("/app/member/sendsms", path)) {
            // 获取验证码
            enableResend();
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(context, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(context, getString(R.string.net_request_error_toast), 2);
            }
        } else if (AppUtils.equalsNotNull("/app/member/sendsound",
                path)) {
            // A failed voice request only toasts; the resend button and any countdown are left as
            // they were.
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(context, result.msg, 2);
            } else {
                ToastUtil.showColoredToast(context, getString(R.string.net_request_error_toast), 2);
            }
        } else if (AppUtils.equalsNotNull("/app/member/bindmobile", path)) {
            // 手机号验证失败
            if (result == null) {
                // A null result has no code to read, so only the generic error is shown.
                ToastUtil.showColoredToast(context, getString(R.string.net_request_error_toast), 2);
            } else if (result.code.trim().equals("21210")) {
                // Code "21210" keeps the user on this screen with the server message.
                ToastUtil.showColoredToast(context, result.msg, 2);
            } else {
                // Any other failure opens the failure screen and finishes this one, so closing
                // that screen skips past the binding step.
                Intent intent = new Intent(context, NewLoginBDPhoneFailAcitvity.class);
                startActivity(intent);
                finish();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadingView.hide();
        // Drops any queued tick so the countdown stops updating views once the activity is
        // destroyed.
        handler.removeMessages(1);
    }

    /**
     * 融云
     */
    final void connectRongCloud(String rongToken) {
        // On success RESULT_OK is set and the screen finishes; on error only a toast appears and
        // the entered code stays in place.
        RongCloudManager.getInstance(context).connect(rongToken, new RCLoginTokenListener() {

            @Override
            public void onSuccess(String userId) {
                loadingView.hide();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(RongIMClient.ErrorCode ecode) {
                loadingView.hide();
                ToastUtil.showColoredToast(context, getString(R.string.login_rongcloud_server_conn_fail), 2);
            }
        });

    }

    @Override
    protected final void onKeyboardShow() {
        super.onKeyboardShow();

        // Logo area and title bar are hidden while the soft keyboard is shown and restored in
        // onKeyboardHide.
        iconLayout.setVisibility(View.INVISIBLE);
        titleBar.setVisibility(View.INVISIBLE);
    }

    @Override
    protected final void onKeyboardHide() {
        super.onKeyboardHide();

        iconLayout.setVisibility(View.VISIBLE);
        titleBar.setVisibility(View.VISIBLE);
    }

    // 去掉输入框中 "xxx xxxx xxxx" 格式的空格, 格式不符时返回 null
    final String getFormattedPhone() {
        String rawString = phoneInput.getText().toString().trim();
        if (rawString.length() == 13 && rawString.startsWith("1")) {
            // Drops the characters at indexes 3 and 8, so "123 4567 8901" becomes "12345678901";
            // any character in those two positions is removed, whether or not it is a space.
            return rawString.substring(0, 3) + rawString.substring(4, 8) + rawString.substring(9, 13);
        } else {
            return null;
        }
    }

    /**
     * Resets the count, greys and disables the voice link, shows the sent-to hint and disables the
     * resend button, then queues the first tick at once; the phone watcher reads that pending
     * message to keep the button disabled.
     */
    private void startCountdown() {
        countdown = 60;
        voiceCodeText.setEnabled(false);
        voiceCodeText.setTextColor(grayColor);
        phoneHint.setVisibility(View.VISIBLE);
        phoneHint.setText("验证码已发送至" + pendingPhone);
        getCodeButton.setEnabled(false);
        handler.sendEmptyMessage(1);
    }

    /**
     * Starts true so the first enableResend reveals the voice-code row; it is then cleared, so
     * later calls leave the row as the code button left it.
     */
    private boolean voiceCodeShown = true;

    final void enableResend() {
        if (voiceCodeShown) {
            voiceCodeLayout.setVisibility(View.VISIBLE);
            voiceCodeShown = false;
        }
        countdown = 0;
        voiceCodeText.setEnabled(true);
        voiceCodeText.setTextColor(redColor);
        // The resend button gets the retry label and is enabled, whatever the phone field holds at
        // that moment.
        getCodeButton.setText(getString(R.string.retry_get_code));
        getCodeButton.setEnabled(true);
        lastSendTime = 0;
    }

    /**
     * Shows the spinner and sends the SMS request through ApiClient.sendSms with this activity's
     * hashCode as the id.
     */
    final void sendVerifyRequest(String formattedPhone) {
        loadingView.show();
        sending = false;
        addRequest(ApiClient.getInstance(context)
                .sendSms(hashCode(), formattedPhone));
    }

    @Override
    public void onClick(View v) {
        // The only view given this listener is the title bar's left icon, so any click here closes
        // the screen.
        finish();

    }
}
