/*
 * Binds an artist account to a phone number, or registers without one, using the phoneNum and sign
 * extras from the launching Intent. The next-step button posts mobile, sign, artist name and
 * password to "/app/member/bindpassport". The title bar's right text instead posts only mobile and
 * sign to "/app/member/register". Both replies share one handling pattern in onDataLoaded. A
 * completion of "100" caches the account and connects the chat client, and any other value goes to
 * onAccountIncomplete. A failed bind either shows the server message or opens
 * NewLoginBDArtVipFailActivity.
 */
package com.evderen.mmj.seller.ac;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

public class NewLoginBDArtVipActivity extends BaseNetActivity implements View.OnClickListener {

    private TitleBarTheme titleBar;
    private RelativeLayout iconLayout;
    LoadingView loadingView;
    XEditText artNameInput;
    private ImageView artNameClear;
    XEditText passwordInput;
    private ImageView passwordClear;
    private Button nextStepButton;

    /**
     * Both come from the launching Intent and are sent unchanged with the bind and register
     * requests; either is null if its extra was not supplied.
     */
    String phoneNum;
    String sign;

    Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_login_bd_artvip);

        initKeyboardListener();

        phoneNum = getIntent().getStringExtra("phoneNum");
        sign = getIntent().getStringExtra("sign");

        iconLayout = (RelativeLayout) findViewById(R.id.rl_loginicon);

        titleBar = (TitleBarTheme) findViewById(R.id.headerBar);
        titleBar.setVisibility(View.VISIBLE);
        // This activity listens for both title bar views; onClick separates them by id.
        titleBar.setLeftIconAndRightText(R.mipmap.login_back, "跳过", this, this);
        titleBar.setRootBackgroundColor(getResources().getColor(R.color.transparent));

        TextView rightText = (TextView) findViewById(R.id.title_bar_right_text);
        rightText.setTextColor(getResources().getColor(R.color.black_27));
        rightText.setTextSize(13);

        loadingView = (LoadingView) findViewById(R.id.loadingView);

        artNameInput = (XEditText) findViewById(R.id.et_binding_artName);
        artNameClear = (ImageView) findViewById(R.id.iv_binding_artname_clear);
        passwordInput = (XEditText) findViewById(R.id.et_binding_artPW);
        passwordClear = (ImageView) findViewById(R.id.iv_binding_artPW_clear);

        nextStepButton = (Button) findViewById(R.id.btn_binding_artvip_nextstep);

        // No watcher gates this button, so whatever the fields hold, including empty text, is
        // posted.
        nextStepButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                loadingView.show();
                ApiClient networkManager = ApiClient.getInstance(context);
                String requestUrl = "/app/member/bindpassport";
                int requestId = NewLoginBDArtVipActivity.this.hashCode();
                String phoneNumber = phoneNum;
                String sign2 = sign;
                String artName = artNameInput.getText().toString();
                String password = passwordInput.getText().toString();
                RequestParams formDataRequest = new RequestParams()
                        .put("mobile", phoneNumber).put(
                                "sign", sign2)
                        .put("artist_name", artName)
                        .put("password", password);
                // This activity's hashCode is the request id; the reply arrives under the
                // "/app/member/bindpassport" path.
                addRequest(networkManager.sendRequest(null, requestUrl, requestId, formDataRequest,
                        MemberPassPortLoginResult.class, false));

            }
        });

        artNameClear.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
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
        // The bind reply's msg is toasted before the token check, so it appears even when the chat
        // token turns out to be missing.
        if (AppUtils.equalsNotNull("/app/member/bindpassport", path)) {
            MemberPassPortLoginResult data = (MemberPassPortLoginResult) result;
            MemberPassPortLoginData rData = data.data;
            ToastUtil.showColoredToast(context, data.msg, 1);
            // Without a chat token, sign-in stops here with an error toast and the spinner hidden;
            // the screen stays open.
            if (rData.rongcloud == null || rData.rongcloud.token == null) {
                loadingView.hide();
                ToastUtil.showColoredToast(context, getString(R.string.login_rong_cloud_error), 1);
            } else {
                // Completion "100" stores the account through saveLoginInfo and then connects; any
                // other value goes to onAccountIncomplete with the same token.
                if (rData.completion.trim().equals("100")) {
                    saveLoginInfo(rData);
                    connectRongCloud(rData.rongcloud.token);
                } else {
                    onAccountIncomplete(rData.account.uid, rData.account.mobile, rData.rongcloud.token,
                            rData.account.nickname);
                }
            }
        } else if (AppUtils.equalsNotNull("/app/member/register", path)) { // 注册成功
            // Handled like the bind reply, except that no server message is toasted first.
            MemberPassPortLoginResult data = (MemberPassPortLoginResult) result;
            MemberPassPortLoginData rData = data.data;
            if (rData.rongcloud == null || rData.rongcloud.token == null) {
                loadingView.hide();
                ToastUtil.showColoredToast(context, getString(R.string.login_rong_cloud_error), 1);
            } else {
                if (rData.completion.trim().equals("100")) {
                    saveLoginInfo(rData);
                    connectRongCloud(rData.rongcloud.token);
                } else {
                    onAccountIncomplete(rData.account.uid, rData.account.mobile, rData.rongcloud.token,
                            rData.account.nickname);
                }
            }
        }
    }

    /**
     * Writes uid, nickname, avatar, mobile and the chat token to LocalCacheStore, and only when
     * completion trims to "100"; callers pass replies with a non-null chat token, which the last
     * put reads.
     */
    private void saveLoginInfo(MemberPassPortLoginData rData) {
        if (rData.completion.trim().equals("100")) {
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
    }

    @Override
    protected final void onDataError(String path, ResultCode resultCode, BaseResult result, Object attachment) {
        // Hidden before the path check, so any failing request clears the spinner.
        loadingView.hide();
        if (AppUtils.equalsNotNull("/app/member/bindpassport", path)) {
            MemberPassPortLoginResult data = (MemberPassPortLoginResult) result;
            // Only code "21210" shows the server message in place; every other bind failure opens
            // NewLoginBDArtVipFailActivity without finishing this one, so closing that screen
            // returns here with the fields intact.
            if (data.code.equals("21210")) {
                ToastUtil.showColoredToast(context, data.msg, 2);
            } else {
                Intent intent = new Intent(context, NewLoginBDArtVipFailActivity.class);
                startActivity(intent);
            }

        } else if (AppUtils.equalsNotNull("/app/member/register", path)) { // 注册失败

            // A failed register always shows the generic network error string, whatever the result
            // code.
            ToastUtil.showColoredToast(context, getString(R.string.net_request_error_toast), 2);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Hides the loading view when the activity is destroyed.
        loadingView.hide();
    }

    /**
     * 融云
     */
    final void connectRongCloud(String rongToken) {
        // On success RESULT_OK is set and the screen finishes; on error only a toast appears and
        // the screen stays, so next step or skip can be tried again.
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
        // The back icon only closes the screen, sending nothing.
        if (v.getId() == R.id.title_bar_left_icon) {
            finish();
        } else if (v.getId() == R.id.title_bar_right_text) { // 跳过, 直接注册
            // Skip registers directly. The reply arrives in the "/app/member/register" branch of
            // onDataLoaded.
            loadingView.show();
            ApiClient networkManager = ApiClient.getInstance(context);
            RequestParams formDataRequest = new RequestParams();
            formDataRequest.put("mobile", phoneNum)
                    .put("sign", sign);
            addRequest(networkManager.sendRequest(null, "/app/member/register", hashCode(),
                    formDataRequest,
                    MemberPassPortLoginResult.class, false));
        }
    }

    @Override
    protected final void onKeyboardShow() {
        // Title bar and logo are hidden while the keyboard is up and restored in onKeyboardHide.
        super.onKeyboardShow();

        titleBar.setVisibility(View.INVISIBLE);
        iconLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected final void onKeyboardHide() {
        super.onKeyboardHide();

        // Restores the views that onKeyboardShow hid.
        titleBar.setVisibility(View.VISIBLE);
        iconLayout.setVisibility(View.VISIBLE);
    }

}
