/*
 * Signs a seller in with an artist name and password, then routes by the login reply. The
 * next-step button stays enabled only while both fields hold text, and clicking it posts both
 * values to "/app/member/passportlogin". onDataLoaded takes one of three paths. A non-null sign
 * opens NewLoginBDPhoneActivity to bind a phone. A completion of "100" caches the account and
 * connects the chat client. Any other completion goes to onAccountIncomplete. This screen sets
 * RESULT_OK and finishes only when the chat connection succeeds.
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
 * Serves as the click listener for the title bar's back icon and right-hand text; see onClick.
 */
public class NewLoginArtVipActivity extends BaseNetActivity implements View.OnClickListener {

    private TitleBarTheme titleBar;
    private RelativeLayout iconLayout;
    XEditText artNameInput;
    ImageView artNameClear;
    XEditText passwordInput;
    ImageView passwordClear;
    private Button nextStepButton;

    String pendingName;
    String pendingPassword;

    LoadingView loadingView;

    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_login_artvip);

        initKeyboardListener();

        iconLayout = (RelativeLayout) findViewById(R.id.rl_loginicon);
        loadingView = (LoadingView) findViewById(R.id.loadingView);
        titleBar = (TitleBarTheme) findViewById(R.id.headerBar);

        titleBar.setVisibility(View.VISIBLE);
        // This activity is passed as the listener for both the left icon and the right text, so
        // onClick tells them apart by view id.
        titleBar.setLeftIconAndRightText(R.mipmap.login_back, "注册账号", this, this);

        titleBar.setRootBackgroundColor(getResources().getColor(R.color.transparent));

        // The right text is looked up by id after setLeftIconAndRightText has filled it, then
        // restyled to a darker color at 13sp.
        TextView rightText = (TextView) findViewById(R.id.title_bar_right_text);
        rightText.setTextColor(getResources().getColor(R.color.black_27));
        rightText.setTextSize(13);

        artNameInput = (XEditText) findViewById(R.id.et_login_artName);
        artNameClear = (ImageView) findViewById(R.id.iv_login_artname_clear);
        passwordInput = (XEditText) findViewById(R.id.et_login_artPW);
        passwordClear = (ImageView) findViewById(R.id.iv_login_artPW_clear);
        nextStepButton = (Button) findViewById(R.id.btn_login_artvip_nextstep);

        artNameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon depends only on this field's trimmed text, so a field of spaces
                // alone keeps the icon hidden.
                String temp = editable.toString().trim();
                if (temp.length() > 0) {
                    artNameClear.setVisibility(View.VISIBLE);
                } else {
                    artNameClear.setVisibility(View.INVISIBLE);
                }
                // Both watchers run the same check on both fields, so whichever field changes, the
                // button is enabled only when both trimmed values are non-empty; for example a
                // name of "  " with any password leaves it disabled.
                if (getArtName().trim().length() > 0 && getPassword().trim().length() > 0) {
                    nextStepButton.setEnabled(true);
                } else {
                    nextStepButton.setEnabled(false);
                }

            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String temp = editable.toString().trim();
                if (temp.length() > 0) {
                    passwordClear.setVisibility(View.VISIBLE);
                } else {
                    passwordClear.setVisibility(View.INVISIBLE);
                }
                if (getArtName().trim().length() > 0 && getPassword().trim().length() > 0) {
                    nextStepButton.setEnabled(true);
                } else {
                    nextStepButton.setEnabled(false);
                }

            }
        });

        nextStepButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The loading view stays up until a success branch, the chat callback or
                // onDataError hides it.
                loadingView.show();
                // The untrimmed field text is sent as "username" and "passwd", with this
                // activity's hashCode as the request id; the reply returns through onDataLoaded or
                // onDataError under this path.
                addRequest(ApiClient.getInstance(context).sendRequest(null, "/app/member/passportlogin",
                        NewLoginArtVipActivity.this.hashCode(), new RequestParams().put("username", getArtName()).put("passwd", getPassword()), MemberPassPortLoginResult.class, false));

            }
        });

        artNameClear.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Setting empty text fires the field's watcher, which hides this icon and disables
                // the next-step button.
                artNameInput.setText("");
            }
        });
        passwordClear.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                passwordInput.setText("");
            }
        });
    }

    @Override
    protected final void onDataLoaded(String path, BaseResult result, Object attachment) {
        // Only replies for the login path are handled here; other paths are ignored.
        if (AppUtils.equalsNotNull("/app/member/passportlogin", path)) {
            final MemberPassPortLoginResult memberLoginResult = (MemberPassPortLoginResult) result;
            final MemberPassPortLoginData rData = memberLoginResult.data;

            // 未绑定手机号, 进入到绑定手机号页面
            if (rData.sign != null) {
                // The reply's sign and account uid go to the phone-binding screen as extras; this
                // activity is not finished, so leaving that screen returns here.
                loadingView.hide();

                Intent intent = new Intent(context, NewLoginBDPhoneActivity.class);
                intent.putExtra("sign", rData.sign);
                intent.putExtra("uid", rData.account.uid);
                startActivity(intent);
            }// 已绑定手机号, 资料完整
            else if (rData.sign == null && rData.completion.trim().equals("100")) {
                // A complete profile with no chat token cannot finish signing in, so the spinner
                // is hidden, an error is toasted and the screen stays open.
                if (rData.rongcloud == null || rData.rongcloud.token == null) {
                    loadingView.hide();

                    ToastUtil.showColoredToast(context, getString(R.string.login_rong_cloud_error), 1);

                } else {
                    if (rData.completion.trim().equals("100")) {
                        // Five account values are cached under fixed keys before the chat connect
                        // starts, so they are stored even if the connection later fails;
                        // getInstance(context) runs before each static put.
                        LocalCacheStore.getInstance(context);
                        LocalCacheStore.putString("uid", rData.account.uid);
                        LocalCacheStore.getInstance(context);
                        LocalCacheStore.putString("nickname", rData.account.nickname);
                        LocalCacheStore.getInstance(context);
                        LocalCacheStore.putString("avatar", rData.account.avatar);
                        LocalCacheStore.getInstance(context);
                        LocalCacheStore.putString("mobile", rData.account.mobile);
                        LocalCacheStore.getInstance(context);
                        LocalCacheStore.putString("rongCloudToken", rData.rongcloud.token);
                    }
                    // The screen finishes only from this call's success callback.
                    connectRongCloud(rData.rongcloud.token);
                }
            } // 已绑定手机号, 资料未完善
            else if (rData.sign == null && !rData.completion.trim().equals("100")) {
                // A missing chat section becomes a null token here, unlike the complete-profile
                // branch, which stops with a toast; the loading view is not hidden in this branch.
                onAccountIncomplete(rData.account.uid, rData.account.mobile,
                        rData.rongcloud == null ? null : rData.rongcloud.token,
                        rData.account.nickname);
            }
        }

    }

    @Override
    protected final void onDataError(String path, ResultCode resultCode, BaseResult result, Object attachment) {
        // Hidden for every failing path, before the path check.
        loadingView.hide();
        if (AppUtils.equalsNotNull("/app/member/passportlogin", path)) {
            MemberPassPortLoginResult data = (MemberPassPortLoginResult) result;
            // For NORMAL_FAIL the reply's own msg is shown; any other result code gets the generic
            // network error string.
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(context, data.msg, 2);
            } else {
                ToastUtil.showColoredToast(context, getString(R.string.net_request_error_toast), 2);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the loading view when the activity is destroyed, after the base class cleanup.
        loadingView.hide();
    }

    /**
     * 融云
     */
    final void connectRongCloud(String rongToken) {
        // Success sets RESULT_OK and finishes; failure only hides the spinner and toasts, leaving
        // the fields as entered so next step can be pressed again.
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
    public void onClick(View v) {
        // The back icon closes the screen; the right text shows a fixed toast pointing to phone
        // registration and then also closes it.
        if (v.getId() == R.id.title_bar_left_icon) {
            finish();
        } else if (v.getId() == R.id.title_bar_right_text) {
            ToastUtil.showColoredToast(context, "请用手机号直接注册", 3);
            finish();
        }
    }

    @Override
    protected final void onKeyboardShow() {
        super.onKeyboardShow();

        // Title bar and logo area are hidden while the soft keyboard is shown and restored in
        // onKeyboardHide.
        titleBar.setVisibility(View.INVISIBLE);
        iconLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected final void onKeyboardHide() {
        super.onKeyboardHide();

        titleBar.setVisibility(View.VISIBLE);
        iconLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the field text untrimmed; the watchers trim it only for their check, while the login
     * request sends it as typed.
     */
    final String getArtName() {
        return artNameInput.getText().toString();
    }

    final String getPassword() {
        return passwordInput.getText().toString();
    }
}
