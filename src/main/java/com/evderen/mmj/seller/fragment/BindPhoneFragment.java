/*
 * Runs the screen that binds a phone number to an existing account, or registers with the phone
 * alone. onActivityCreated reads the phone number and sign left on NewLogin, wires the widgets and
 * attaches the watchers and listeners that share this fragment's package-private fields. The "跳过"
 * title text sends /app/member/register, and onSuccess and onFailure also handle
 * /app/member/bindpassport. A reply with a RongCloud token and completion "100" is saved and
 * connected to RongCloud, another completion opens RegisterInfoActivity, and a reply without a
 * token only shows an error toast.
 */
package com.evderen.mmj.seller.fragment;

import android.annotation.SuppressLint;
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
import com.evderen.mmj.seller.activity.MainActivity;
import com.evderen.mmj.seller.activity.RegisterInfoActivity;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.extrarongcloud.RongCloudManager;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.MemberPassPortLoginData;
import com.evderen.mmj.seller.model.MemberPassPortLoginResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.KeyboardUtil;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.TitleBarTheme;
import com.evderen.mmj.seller.view.XEditText;
import com.squareup.okhttp.Call;

/**
 * 手机号绑定客官账号页面<br/>
 * 1.获取传递来的手机号和签名<br/>
 * 2.客官输入名字密码进行绑定, 或跳过直接用手机号注册<br/>
 * 3.绑定或注册成功后进行数据解析<br/>
 * 4.保存账号信息, 连接融云后进入主界面, 或跳到信息完善界面<br/>
 */
public final class BindPhoneFragment extends BaseNetFragment implements View.OnClickListener {
    // 用于截获执行结果的Handler
    @SuppressLint("HandlerLeak")
    Handler handler = new BindPhoneHandler(this);
    // 客官传递过来的注册信息
    String mobile, sign;
    // 艺名输入框
    XEditText artNameEdit;
    // 密码输入框
    XEditText passwordEdit;
    // 客官用户名和密码
    String artName, password;
    // 艺名和密码删除按钮
    ImageView artNameClearButton, passwordClearButton;
    // 下一步按钮
    Button nextButton;
    // 下一步按钮的初始位置
    int slideStartX;
    // 本页面的根视图
    private View rootView;
    // 登录来源
    private String loginSource;
    // Title
    private TitleBarTheme titleBar;
    // 动画
    LoadingView loadingView;
    // Logo
    private ImageView loginIcon;
    // 选择手机的视图容器
    private LinearLayout vipSelectLayout;
    // 包含LoginFragment的容器
    private FrameLayout loginFrame;

    /**
     * 网络执行结果 成功 回调
     */
    @Override
    protected final void onSuccess(final String requestPath, final ResultCode resultCode, final BaseResult result) {
        // Hidden before the path check, so any successful request stops the loading view; the
        // "100" branch then connects to RongCloud without showing it again.
        loadingView.hide();
        // 登录成功, 绑定手机
        if (AppUtils.equalsNotNull("/app/member/bindpassport", requestPath)) {
            final MemberPassPortLoginData data = ((MemberPassPortLoginResult) result).data;
            // The server's msg is toasted for every bind success, before the token check decides
            // what follows.
            ToastUtil.showColoredToast(context, ((MemberPassPortLoginResult) result).msg, 1);
            // 保存融云需要的信息
            if (data.rongcloud != null && data.rongcloud.token != null) {
                // 跳到下一个界面
                if (data.completion.trim().equals("100")) {
                    // Saving runs before connecting, so the account and token are cached even if
                    // the connect fails.
                    saveLoginInfo(data);// 成功,执行保存
                    // 连接融云,OK跳转主界面
                    loginRongCloud(data.rongcloud.token);
                } else {
                    // 开始注册界面进行信息完善
                    KeyboardUtil.handleKeyboard(rootView); // 收键盘
                    // The RongCloud token is passed along as an extra even though this branch does
                    // not connect.
                    startRegisterInfo(data.account.uid, data.account.mobile, data.rongcloud.token, data.account.nickname);
                }
            } else {
                // Without a RongCloud token the user stays on this screen, with only this toast.
                ToastUtil.showColoredToast(context, getString(R.string.login_rong_cloud_error), 1);
            }
        }
        // 注册成功, 完善用户信息
        else if (AppUtils.equalsNotNull("/app/member/register", requestPath)) {
            // Register replies follow the same steps as bind replies, except that no server msg is
            // toasted first.
            final MemberPassPortLoginData data = ((MemberPassPortLoginResult) result).data;
            // 保存融云需要的信息
            if (data.rongcloud != null && data.rongcloud.token != null) {
                // 跳到下一个界面
                if (data.completion.trim().equals("100")) {
                    // 成功,执行保存
                    saveLoginInfo(data);
                    // 连接融云,OK跳转主界面
                    loginRongCloud(data.rongcloud.token);
                } else {
                    // 开始注册界面进行信息完善
                    KeyboardUtil.handleKeyboard(rootView); // 收键盘
                    startRegisterInfo(data.account.uid, data.account.mobile, data.rongcloud.token, data.account.nickname);
                }
            } else {
                ToastUtil.showColoredToast(context, getString(R.string.login_rong_cloud_error), 1);
            }
        }
    }

    /**
     * 返回手机号登录界面
     */
    public final void tryLazyLoad() {
        // Back from this screen resets the shared logo and switches NewLogin to fragment 2.
        loginIcon.setImageResource(R.mipmap.login_icon);
        ((NewLogin) getActivity()).showFragment(2);
    }

    /**
     * 网络执行结果 失败 回调
     */
    @Override
    protected final void onFailure(final String requestPath, final ResultCode resultCode, final BaseResult result) {
        // As on success, the loading view is hidden before the path is checked.
        loadingView.hide();
        // 绑定手机的请求失败
        if (AppUtils.equalsNotNull("/app/member/bindpassport", requestPath)) {
            final MemberPassPortLoginResult loginResult = (MemberPassPortLoginResult) result;
            // Code "21210" toasts the server msg and keeps the user here; any other bind failure
            // code switches NewLogin to fragment 6.
            if (loginResult.code.equals("21210")) {
                ToastUtil.showColoredToast(context, loginResult.msg, 2);
            } else {
                ((NewLogin) getActivity()).showFragment(6);
            }
        }
        // 注册失败, 返回
        else if (AppUtils.equalsNotNull("/app/member/register", requestPath)) {
            // Register failures show the generic error for every result code, without reading the
            // server's msg.
            ToastUtil.showColoredToast(context, getString(R.string.net_request_error_toast), 2);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_loginphone_bdartvip, container, false);
        return rootView;
    }

    /**
     * 当Activity加载完毕之后调用
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 获取上个界面传递的值
        mobile = ((NewLogin) getActivity()).phoneNumber;
        loginSource = ((NewLogin) getActivity()).account;
        sign = ((NewLogin) getActivity()).token;

        // These views belong to NewLogin's layout, so they are looked up on the activity rather
        // than rootView.
        loginIcon = (ImageView) getActivity().findViewById(R.id.iv_loginicon);
        vipSelectLayout = (LinearLayout) getActivity().findViewById(R.id.ll_phonevip_select);
        loginFrame = (FrameLayout) getActivity().findViewById(R.id.fl_newlogin);
        // 标题栏
        titleBar = (TitleBarTheme) getActivity().findViewById(R.id.headerBar);
        titleBar.setVisibility(View.VISIBLE);
        // The fragment handles both title clicks; here the right text reads "跳过" and starts
        // registration in onClick.
        titleBar.setLeftIconAndRightText(R.mipmap.login_back, "跳过", this, this);
        titleBar.setRootBackgroundColor(getResources().getColor(R.color.transparent));
        TextView tvTitleRight = (TextView) titleBar.findViewById(R.id.title_bar_right_text);
        tvTitleRight.setTextColor(getResources().getColor(R.color.black_27));
        tvTitleRight.setTextSize(13);
        // ----------- 加载动画 ----------- //
        loadingView = (LoadingView) getActivity().findViewById(R.id.loadingView);
        // -------------- 获取控件对象 -------------- //
        artNameEdit = (XEditText) rootView.findViewById(R.id.et_binding_artName);
        artNameEdit.requestFocusFromTouch();
        KeyboardUtil.handleKeyboard(artNameEdit);
        artNameClearButton = (ImageView) rootView.findViewById(R.id.iv_binding_artname_clear);
        passwordEdit = (XEditText) rootView.findViewById(R.id.et_binding_artPW);
        passwordClearButton = (ImageView) rootView.findViewById(R.id.iv_binding_artPW_clear);
        nextButton = (Button) rootView.findViewById(R.id.btn_binding_artvip_nextstep);
        // --------------- 赋值 --------------- //
        // 获取上次输入的客官名字
        String verifyCode = ((NewLogin) getActivity()).verifyCode;
        // Runs before the watchers are added, so the prefill fires none; the clear button is set
        // invisible here, and the first edit lets BindArtNameTextWatcher update it.
        if (verifyCode != null) {
            artNameEdit.setText(verifyCode.toString());
            artNameClearButton.setVisibility(View.INVISIBLE);
        }
        // 计算动画时需要的起始点坐标
        slideStartX = AppUtils.getScreenWidth(context);
        // -------------- 监听器的添加 -------------- //
        artNameEdit.addTextChangedListener(new BindArtNameTextWatcher(this));
        // The watchers and click listeners attached here all work on this fragment's
        // package-private fields, so changing those fields affects every one of them.
        passwordEdit.addTextChangedListener(new FormTextWatcher(this));
        // 下一步按钮单击事件
        nextButton.setOnClickListener(new BindPassportClickListener(this));
        // 艺名和密码删除监听事件
        artNameClearButton.setOnClickListener(new ClearUsernameListener(this));
        passwordClearButton.setOnClickListener(new ClearPasswordListener(this));
    }

    @Override
    public final void onClick(View v) {
        // The back icon returns to phone login; the right text registers directly with the phone
        // number and sign, skipping the bind.
        if (v.getId() == R.id.title_bar_left_icon) {
            tryLazyLoad();
        } else if (v.getId() == R.id.title_bar_right_text) {
            // 启动任务,显示动画
            loadingView.show();
            // 用手机号和签名直接注册
            final Call call = ApiClient.getInstance(context).sendRequest(null, "/app/member/register", hashCode(),
                    new RequestParams().add("mobile", mobile).add("sign", sign), MemberPassPortLoginResult.class, false);
            // The register call carries mobile and sign exactly as read from NewLogin in
            // onActivityCreated.
            addRequest(call);
        }
    }

    // ------------------------ BindPhoneFragment中需要的方法 ------------------------ //

    /**
     * 存储客官信息
     */
    private void saveLoginInfo(final MemberPassPortLoginData data) {
        // Callers only come here with completion "100" and a non-null RongCloud token, so the
        // check passes and data.rongcloud is set when the token is stored.
        if (data.completion.trim().equals("100")) {
            // 保存客官账号信息
            LocalCacheStore.getInstance(context).putString("uid", data.account.uid);
            LocalCacheStore.getInstance(context).putString("nickname", data.account.nickname);
            LocalCacheStore.getInstance(context).putString("avatar", data.account.avatar);
            LocalCacheStore.getInstance(context).putString("mobile", data.account.mobile);
            // These are the same five keys ArtVipLoginFragment writes after a direct login.
            LocalCacheStore.getInstance(context).putString("rongCloudToken", data.rongcloud.token);
        }
    }

    /**
     * 连接融云, 设置融云的回调
     */
    private void loginRongCloud(final String token) {
        // The connect result goes to RongConnectCallback, which is built with this fragment.
        RongCloudManager.getInstance(context).connect(token, new RongConnectCallback(this));
    }

    /**
     * 融云连接完成后进入主界面
     */
    static void onRongConnectFinished(BindPhoneFragment fragment) {
        // Static and package-visible, it takes the fragment as a parameter; finishing the host
        // activity means back from MainActivity does not return to login.
        fragment.startActivity(new Intent(fragment.context, MainActivity.class));
        fragment.getActivity().finish();
    }

    /**
     * 跳转注册界面
     */
    private void startRegisterInfo(final String uid, final String phone, final String rongCloudToken, final String name) {
        // The extra key "rongcloudToken" differs in case from the cache key "rongCloudToken" and
        // has to match what RegisterInfoActivity reads.
        Intent intent = new Intent(context, RegisterInfoActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("rongcloudToken", rongCloudToken);
        intent.putExtra("mobile", phone);
        intent.putExtra("nickname", name);
        startActivity(intent);
        // Finishing the host activity keeps back from RegisterInfoActivity from landing on this
        // screen.
        getActivity().finish();
    }
}
