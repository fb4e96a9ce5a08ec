/*
 * Runs the name-and-password login screen inside the NewLogin activity. onCreateView keeps the
 * inflated root, and onActivityCreated then looks up the widgets, fills the name from
 * NewLogin.verifyCode and registers the watchers and click listeners that read and write this
 * fragment's package-private fields. The next button's listener posts to
 * /app/member/passportlogin, and the reply arrives in onSuccess or onFailure with its request
 * path. A reply with a sign moves to fragment 5, completion "100" saves the account and connects
 * to RongCloud, and any other completion opens RegisterInfoActivity.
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
import com.evderen.mmj.seller.activity.RegisterInfoActivity;
import com.evderen.mmj.seller.cache.LocalCacheStore;
import com.evderen.mmj.seller.extrarongcloud.RongCloudManager;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.MemberPassPortLoginData;
import com.evderen.mmj.seller.model.MemberPassPortLoginResult;
import com.evderen.mmj.seller.net.ResultCode;
import com.evderen.mmj.seller.util.AppUtils;
import com.evderen.mmj.seller.util.KeyboardUtil;
import com.evderen.mmj.seller.util.ToastUtil;
import com.evderen.mmj.seller.view.LoadingView;
import com.evderen.mmj.seller.view.TitleBarTheme;
import com.evderen.mmj.seller.view.XEditText;

/**
 * 客官登录页面<br/>
 * 客官输入名字密码,点击下一步后执行登录<br/>
 * 根据返回结果进入手机选择界面、信息完善界面, 或保存登录信息并连接融云后进入主界面<br/>
 */
public final class ArtVipLoginFragment extends BaseNetFragment implements View.OnClickListener {
    // 用于截获执行结果的Handler
    @SuppressLint("HandlerLeak")
    Handler handler = new ArtVipLoginHandler(this);
    // 客官名字
    String artName;
    // 客官密码
    String password;
    // 客官名字输入框
    XEditText artNameEdit;
    // 客官密码输入框
    XEditText passwordEdit;
    // 客官名字删除按钮
    ImageView artNameClearButton;
    // 客官密码删除按钮
    ImageView passwordClearButton;
    // 下一步按钮
    Button nextButton;
    // 下一步按钮的初始位置
    int slideStartX;
    // 本页面的根视图
    private View rootView;
    // Title
    private TitleBarTheme titleBar;
    // 动画
    LoadingView loadingView;
    // Logo
    private ImageView loginIcon;
    // 包含LoginFragment的容器
    private FrameLayout loginFrame;
    // 选择手机的视图容器
    private LinearLayout vipSelectLayout;

    /**
     * 网络执行结果 成功 回调
     */
    @Override
    protected final void onSuccess(final String requestPath, final ResultCode resultCode, final BaseResult result) {
        // 登录成功, 得到token和数据
        if (AppUtils.equalsNotNull("/app/member/passportlogin", requestPath)) {
            // 隐藏或取消任务
            loadingView.hide();
            // Cast to MemberPassPortLoginResult, the class the login request was sent with.
            final MemberPassPortLoginData data = ((MemberPassPortLoginResult) result).data;
            // Branches are tried in order: a non-null sign wins whatever completion says;
            // otherwise completion is compared after trim, so " 100 " counts as "100" and goes to
            // RongCloud, while "80" goes to RegisterInfoActivity. The sign branch leaves uid and
            // sign on NewLogin as inviteCode and token, and BindPhoneFragment reads token back as
            // its sign.
            if (data.sign != null) {
                // 跳转客官手机选择界面
                loginIcon.setVisibility(View.GONE);
                ((NewLogin) getActivity()).inviteCode = data.account.uid;
                ((NewLogin) getActivity()).token = data.sign;
                ((NewLogin) getActivity()).showFragment(5);
            } else if (data.sign == null && data.completion.trim().equals("100")) {
                // 执行登录业务逻辑: 数据保存, 融云需要的代码
                if (data.rongcloud != null && data.rongcloud.token != null) {
                    // Shown again after the hide above because connecting is a second wait;
                    // ArtVipLoginHandler hides it on a connect error, while a successful connect
                    // leaves the activity.
                    loadingView.show(); // 启动任务,显示动画
                    // 执行登录融云token的保存
                    if (data.completion.trim().equals("100")) {
                        // 保存客官账号信息
                        LocalCacheStore.getInstance(context).putString("uid", data.account.uid);
                        LocalCacheStore.getInstance(context).putString("nickname", data.account.nickname);
                        LocalCacheStore.getInstance(context).putString("avatar", data.account.avatar);
                        LocalCacheStore.getInstance(context).putString("mobile", data.account.mobile);
                        // The token and account are cached before connecting, so they stay stored
                        // even if the connect later fails.
                        LocalCacheStore.getInstance(context).putString("rongCloudToken", data.rongcloud.token);
                    }
                    // ArtVipLoginConnectCallback opens MainActivity on success or for a blocked
                    // user. Any other error comes back through handler as what 1.
                    final String token = data.rongcloud.token;
                    RongCloudManager.getInstance(context).connect(token, new ArtVipLoginConnectCallback(this));
                } else {
                    // User info 获取数据有误
                    ToastUtil.showColoredToast(context, getString(R.string.login_rong_cloud_error), 1);
                }
            } else if (data.sign == null && !data.completion.trim().equals("100")) {
                // 注册等信息完善
                KeyboardUtil.handleKeyboard(rootView); // 收键盘
                // rongcloud may be absent on this path, in which case the token passed on is null.
                String uid = data.account.uid;
                String phone = data.account.mobile;
                String rongCloudToken = data.rongcloud != null ? data.rongcloud.token : null;
                String nickName = data.account.nickname;
                // The extra keys, including "rongcloudToken" with a lower-case c unlike the cache
                // key, have to match what RegisterInfoActivity reads.
                Intent intent = new Intent(context, RegisterInfoActivity.class);
                intent.putExtra("uid", uid);
                intent.putExtra("rongcloudToken", rongCloudToken);
                intent.putExtra("mobile", phone);
                intent.putExtra("nickname", nickName);
                startActivity(intent);
                // Finishing the host activity drops the login screen from the back stack, so back
                // from RegisterInfoActivity does not return here.
                getActivity().finish();
            }
        }
    }

    /**
     * 网络执行结果 失败 回调
     */
    @Override
    protected final void onFailure(final String requestPath, final ResultCode resultCode, final BaseResult result) {
        // 隐藏或取消任务
        loadingView.hide();
        // The loading view is hidden above for every path, but only the login path gets a toast.
        if (AppUtils.equalsNotNull("/app/member/passportlogin", requestPath)) {
            final MemberPassPortLoginResult loginResult = (MemberPassPortLoginResult) result;
            // NORMAL_FAIL shows the server's own msg; every other result code shows the generic
            // net_request_error_toast string.
            if (resultCode == ResultCode.NORMAL_FAIL) {
                ToastUtil.showColoredToast(context, loginResult.msg, 2);
            } else {
                ToastUtil.showColoredToast(context, getString(R.string.net_request_error_toast),
                        2);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_loginartvip, container,
                false);
        return rootView;
    }

    /**
     * 当Activity加载完毕之后调用
     */
    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up on the activity rather than rootView: these views sit in NewLogin's layout,
        // and BindPhoneFragment looks up the same ids.
        loginIcon = (ImageView) getActivity().findViewById(R.id.iv_loginicon);
        vipSelectLayout = (LinearLayout) getActivity().findViewById(R.id.ll_phonevip_select);
        loginFrame = (FrameLayout) getActivity().findViewById(R.id.fl_newlogin);
        // 标题栏
        titleBar = (TitleBarTheme) getActivity().findViewById(R.id.headerBar);
        titleBar.setVisibility(View.VISIBLE);
        // This fragment listens to both the back icon and the "注册账号" text; onClick tells them
        // apart by view id.
        titleBar.setLeftIconAndRightText(R.mipmap.login_back, "注册账号", this, this);
        titleBar.setRootBackgroundColor(getResources().getColor(
                R.color.transparent));
        TextView tvTitleRight = (TextView) titleBar
                .findViewById(R.id.title_bar_right_text);
        tvTitleRight.setTextColor(getResources().getColor(
                R.color.black_27));
        // With one argument, setTextSize is in sp.
        tvTitleRight.setTextSize(13);
        // ----------- 加载动画 ----------- //
        loadingView = (LoadingView) getActivity().findViewById(R.id.loadingView);
        // -------------- 获取控件对象 -------------- //
        artNameEdit = (XEditText) rootView.findViewById(R.id.et_login_artName);
        artNameEdit.requestFocusFromTouch();
        KeyboardUtil.handleKeyboard(artNameEdit);
        artNameClearButton = (ImageView) rootView.findViewById(R.id.iv_login_artname_clear);
        passwordEdit = (XEditText) rootView.findViewById(R.id.et_login_artPW);
        passwordClearButton = (ImageView) rootView.findViewById(R.id.iv_login_artPW_clear);
        nextButton = (Button) rootView.findViewById(R.id.btn_login_artvip_nextstep);
        // --------------- 赋值 --------------- //
        // 获取上次输入的客官名字
        String verifyCode = ((NewLogin) getActivity()).verifyCode;
        // Runs before the watchers are added below, so this setText fires no watcher; that is why
        // the clear button is shown by hand, and the next button stays as the layout left it.
        if (verifyCode != null) {
            artNameEdit.setText(verifyCode);
            artNameClearButton.setVisibility(View.VISIBLE);
        }
        // 计算动画时需要的起始点坐标
        slideStartX = AppUtils.getScreenWidth(context);
        // -------------- 监听器的添加 -------------- //
        artNameEdit.addTextChangedListener(new ArtNameTextWatcher(this));
        // slideStartX is set above before any watcher can run; with a width of 1080 a slide goes
        // from x 1080 to x 0. Both watchers overwrite the shared artName and password,
        // ArtNameTextWatcher untrimmed and PasswordTextWatcher trimmed, so the fields hold the
        // form the last edit wrote.
        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));
        // 下一步按钮单击事件
        nextButton.setOnClickListener(new ArtVipLoginClickListener(this));
        // 名字和密码删除监听事件
        artNameClearButton.setOnClickListener(new ArtNameClearClickListener(this));
        passwordClearButton.setOnClickListener(new PasswordClearClickListener(this));
    }

    /**
     * 标题栏按钮点击事件的调用
     */
    @Override
    public final void onClick(View v) {
        // The back icon returns to the selection view through tryLazyLoad; the right text resets
        // the logo and switches NewLogin to fragment 2.
        if (v.getId() == R.id.title_bar_left_icon) {
            tryLazyLoad();
        } else if (v.getId() == R.id.title_bar_right_text) {
            loginIcon.setImageResource(R.mipmap.login_icon);
            ToastUtil.showColoredToast(context, "请用手机号直接注册", 3);
            ((NewLogin) getActivity()).showFragment(2);
        }
    }

    /**
     * 收起键盘, 隐藏标题栏和登录容器, 返回选择界面
     */
    public final void tryLazyLoad() {
        KeyboardUtil.handleKeyboard(rootView); // 收键盘
        titleBar.setVisibility(View.INVISIBLE);
        loginIcon.setImageResource(R.mipmap.login_icon);
        // Hides this login container and shows vipSelectLayout; the title bar ends GONE, so it
        // takes no space on the selection view.
        loginFrame.setVisibility(View.GONE);
        // 返回选择界面
        titleBar.setVisibility(View.GONE);
        vipSelectLayout.setVisibility(View.VISIBLE);
    }

    // ------------------------ ArtVipLoginFragment中需要的方法 ------------------------ //

    /**
     * @return 客官名字
     */
    final String getArtName() {
        // Returns the raw text without trimming; the login request and NewLogin.verifyCode both
        // get this form, so leading or trailing spaces reach the server.
        return artNameEdit.getText().toString();
    }

    /**
     * @return 客官密码
     */
    final String getPassword() {
        // Also untrimmed, so the password is sent exactly as typed.
        return passwordEdit.getText().toString();
    }
}
