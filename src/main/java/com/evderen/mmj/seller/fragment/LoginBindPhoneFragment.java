/*
 * Screen where the user binds a phone number: they enter a number shown as 3-4-4, request an SMS
 * or voice code, then submit the number and code. Small listener classes hold a reference to this
 * fragment and read or write its package-private fields, such as phoneNumber, countdownSeconds and
 * the input views. Network replies come back through onSuccess and onFailure, told apart by API
 * path: a sent code starts the 60-second countdown run by timerHandler, and a bound phone either
 * connects to RongCloud or opens RegisterInfoActivity. Views are looked up in onActivityCreated,
 * so onCreateView must already have set rootView.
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
import com.squareup.okhttp.Call;

/**
 * 绑定手机页面
 */
public final class LoginBindPhoneFragment extends BaseNetFragment
  implements View.OnClickListener
{
  /**
   * 获取验证码按钮
   */
  Button getCodeButton;
  /**
   * 短信验证码文本输入框
   */
  XEditText phoneLabelEdit;
  /**
   * 短信验证码清除文本按钮
   */
  ImageView Imageview;
  /**
   * 用于接收验证码倒计时
   */
  int countdownSeconds = 60;
  private long lastCodeTime;
  private Button nextButton;
  /**
   * Handler用于控制信息显示计时时长
   */
  Handler timerHandler = new CountdownHandler(this);
  private ImageView loginIcon;
  private LinearLayout phoneVipSelect;
  private FrameLayout loginContainer;
  /**
   * Holds the number with spaces; tryLazyLoad turns its text back into 11 digits.
   */
  XEditText phoneEdit;
  /**
   * 手机号输入框清除按钮
   */
  ImageView phoneClearIcon;
  private TitleBarTheme titleBar;
  /**
   * 页面布局
   */
  private View rootView;
  /**
   * 屏幕像素宽度
   */
  private int screenWidth;
  /**
   * Shared with the activity and the other login screens, since it is found through getActivity().
   */
  LoadingView loadingView;
  /**
   * Number the last code was requested for, as 11 digits, or null if there was no request yet or
   * the last input did not parse.
   */
  String phoneNumber;
  /**
   * 验证码发送提示文字
   */
  private TextView bindTipText;
  /**
   * 语音验证码布局
   */
  private LinearLayout voiceCodeLayout;
  /**
   * 语音验证码文字
   */
  private TextView voiceCodeText;
  /**
   * 允许状态下的字体颜色
   */
  private int enabledColor;
  /**
   * 不允许状态下的字体颜色
   */
  private int disabledColor;
  /**
   * 语音验证码元素显示标记
   */
  private boolean voiceCodeVisible = true;

  /**
   * 启动延迟倒计时
   */
  private void startCountdown() {
    // Reset to 60 so each code request, SMS or voice, counts a full minute; the voice link and
    // get-code button stay disabled until resetGetCodeButton runs at zero.
    countdownSeconds = 60;
    voiceCodeText.setEnabled(false);
    voiceCodeText.setTextColor(disabledColor);
    //显示验证码发送提示文本
    bindTipText.setVisibility(View.VISIBLE);
    bindTipText.setText("验证码已发送至" + tryLazyLoad());
    getCodeButton.setEnabled(false);
    //启动短信验证倒计时
    timerHandler.sendEmptyMessage(1);
  }

  /**
   * 执行网络请求，发送验证码
   *
   * @param phoneNumber 手机号
   */
  final void sendCode(String phoneNumber) {
    // The loading view stays up until onSuccess or onFailure hides it for the sendsms path.
    loadingView.show();
    Call call = ApiClient.getInstance(context).sendSms(this.hashCode(), phoneNumber);
    addRequest(call);
  }

  @Override
  protected final void onSuccess(String API, ResultCode resultCode, BaseResult result) {
    // SMS and voice requests succeed the same way: hide loading and start the countdown, which
    // disables both ways of asking again.
    if (AppUtils.equalsNotNull("/app/member/sendsms", API)) {
      loadingView.hide();
      startCountdown();
    } else if (AppUtils.equalsNotNull("/app/member/sendsound", API)) {
      loadingView.hide();
      startCountdown();
    } else if (AppUtils.equalsNotNull("/app/member/bindmobile", API)) {
      // The server message is shown first, whichever branch follows.
      MemberPassPortLoginResult memberPassPortLoginResult = (MemberPassPortLoginResult) result;
      MemberPassPortLoginData memberPassPortLoginData = memberPassPortLoginResult.data;
      ToastUtil.showColoredToast(context, memberPassPortLoginResult.msg, 1);
      // Without a RongCloud token neither branch can continue, so the user stays on this screen
      // with an error toast.
      if (memberPassPortLoginData.rongcloud != null && memberPassPortLoginData.rongcloud.token != null) {
        // When completion is "100", the account's uid, nickname, avatar, mobile and token are
        // cached and the RongCloud connection decides where to go; any other value passes the same
        // data as extras to RegisterInfoActivity and closes this activity.
        if (memberPassPortLoginData.completion.equals("100")) {
          if (memberPassPortLoginData.completion.trim().equals("100")) {
            LocalCacheStore.getInstance(context).putString("uid", memberPassPortLoginData.account.uid);
            LocalCacheStore.getInstance(context).putString("nickname", memberPassPortLoginData.account.nickname);
            LocalCacheStore.getInstance(context).putString("avatar", memberPassPortLoginData.account.avatar);
            LocalCacheStore.getInstance(context).putString("mobile", memberPassPortLoginData.account.mobile);
            LocalCacheStore.getInstance(context).putString("rongCloudToken", memberPassPortLoginData.rongcloud.token);
          }
          String rongcloudToken = memberPassPortLoginData.rongcloud.token;
          // The callback opens MainActivity on success or a block, or reports the error through
          // timerHandler.
          RongCloudManager.getInstance(context).connect(rongcloudToken, new LoginBindPhoneConnectCallback(this));
          KeyboardUtil.hideKeyboard(rootView);
        } else {
          KeyboardUtil.hideKeyboard(rootView);
          String uid = memberPassPortLoginData.account.uid;
          String mobile = memberPassPortLoginData.account.mobile;
          String rongCloudToken = memberPassPortLoginData.rongcloud.token;
          String nickname = memberPassPortLoginData.account.nickname;
          Intent intent = new Intent(context, RegisterInfoActivity.class);
          intent.putExtra("uid", uid);
          intent.putExtra("rongcloudToken", rongCloudToken);
          intent.putExtra("mobile", mobile);
          intent.putExtra("nickname", nickname);
          startActivity(intent);
          getActivity().finish();
        }
      } else {
        ToastUtil.showColoredToast(context, getString(R.string.login_rong_cloud_error), 1);
      }
    }
  }

  /**
   * 去掉输入手机号中的空格
   *
   * @return 11位手机号，格式不正确时返回null
   */
  final String tryLazyLoad() {
    // Accepts only a trimmed text of 13 characters starting with 1 and drops the characters at
    // positions 3 and 8, where the watcher puts spaces. Example: "138 1234 5678" gives
    // substring(0,3) + substring(4,8) + substring(9,13) = "13812345678", while the 11-character
    // "13812345678" gives null.
    String phone = phoneEdit.getText().toString().trim();
    if (phone.length() == 13 && phone.startsWith("1")) {
      return phone.substring(0, 3) + phone.substring(4, 8) + phone.substring(9, 13);
    }
    return null;
  }

  @Override
  protected final void onFailure(String API, ResultCode resultCode, BaseResult result) {
    // Loading is hidden for every path before the per-path handling.
    loadingView.hide();
    if (AppUtils.equalsNotNull("/app/member/sendsms", API)) {
      // A failed SMS request re-enables the button at once so the user can retry; a failed voice
      // request leaves the countdown state as it is.
      resetGetCodeButton();
      if (resultCode == ResultCode.NORMAL_FAIL) {
        ToastUtil.showColoredToast(context, result.msg, 2);
      } else {
        ToastUtil.showColoredToast(context, getString(R.string.net_request_error_toast), 2);
      }
    } else if (AppUtils.equalsNotNull("/app/member/sendsound", API)) {
      if (resultCode == ResultCode.NORMAL_FAIL) {
        ToastUtil.showColoredToast(context, result.msg, 2);
      } else {
        ToastUtil.showColoredToast(context, getString(R.string.net_request_error_toast), 2);
      }
    } else if (AppUtils.equalsNotNull("/app/member/bindmobile", API)) {
      // Code 21210 only shows the server message; any other code swaps the shared logo for the
      // failure image and calls showFragment(7).
      String code = result.code;
      if (code.trim().equals("21210")) {
        ToastUtil.showColoredToast(context, result.msg, 2);
      } else {
        loginIcon.setVisibility(View.VISIBLE);
        loginIcon.setImageResource(R.mipmap.login_bindingphone_fail);
        KeyboardUtil.hideKeyboard(rootView);
        ((NewLogin) getActivity()).showFragment(7);
      }
    }
  }

  /**
   * 重置短信验证倒计时
   */
  final void resetGetCodeButton() {
    // The voice-code layout is revealed on the first reset only, whether it comes from the
    // countdown ending or a failed SMS request; the flag keeps later resets from touching it.
    if (voiceCodeVisible) {
      voiceCodeLayout.setVisibility(View.VISIBLE);
      voiceCodeVisible = false;
    }
    // A detached fragment has no activity to resolve string resources, so the rest is skipped.
    if (getActivity() == null) {
      return;
    }
    countdownSeconds = 0;
    voiceCodeText.setEnabled(true);
    voiceCodeText.setTextColor(enabledColor);
    getCodeButton.setText(getString(R.string.retry_get_code));
    getCodeButton.setEnabled(true);
    lastCodeTime = 0;
  }

  /**
   * 显示Logo并返回上一页
   */
  public final void showLogoAndGoBack() {
    // Restores the default logo, which onFailure may have replaced with the failure image, before
    // calling showFragment(1).
    loginIcon.setVisibility(View.VISIBLE);
    loginIcon.setImageResource(R.mipmap.login_evderen);
    ((NewLogin) getActivity()).showFragment(1);
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    //允许状态下的字体红色
    enabledColor = getResources().getColor(R.color.red_theme);
    //不允许状态下的字体灰色
    disabledColor = getResources().getColor(R.color.black_b5);
    //登录页面Logo显示
    loginIcon = (ImageView) getActivity().findViewById(R.id.iv_loginicon);
    //设置logo图标
    loginIcon.setImageResource(R.mipmap.login_icon);
    //手机号/会员号选择布局
    phoneVipSelect = (LinearLayout) getActivity().findViewById(R.id.ll_phonevip_select);
    //登录页面总布局
    loginContainer = (FrameLayout) getActivity().findViewById(R.id.fl_newlogin);
    //标题栏
    titleBar = (TitleBarTheme) getActivity().findViewById(R.id.headerBar);
    // The title bar belongs to the activity, so it is shown and restyled each time this screen is
    // set up, with this fragment as its back-button listener.
    titleBar.setVisibility(View.VISIBLE);
    //标题栏返回按钮及文字
    titleBar.setLeftIconAndTitle(R.mipmap.login_back, "绑定手机号", this);
    //标题栏文字TextView赋值
    TextView textView = (TextView) titleBar.findViewById(R.id.title_bar_middle_text);
    //标题栏背景显示透明
    titleBar.setRootBackgroundColor(getResources().getColor(R.color.transparent));
    //标题栏字体颜色深灰
    textView.setTextColor(getResources().getColor(R.color.black_64));
    //标题栏字体大小15
    textView.setTextSize(15);
    //加载中控制
    loadingView = (LoadingView) getActivity().findViewById(R.id.loadingView);
    //验证码发送提示文字赋值
    bindTipText = (TextView) rootView.findViewById(R.id.tv_login_bdphonelable);
    //语音验证码布局
    voiceCodeLayout = (LinearLayout) rootView.findViewById(R.id.ll_voice_code);
    //语音验证码文字
    voiceCodeText = (TextView) rootView.findViewById(R.id.tv_voice_code);
    //手机号文本输入框
    phoneEdit = (XEditText) rootView.findViewById(R.id.et_binding_phoneNum);
    // Focus and keyboard go to the number box so the user can type at once.
    phoneEdit.requestFocusFromTouch();
    KeyboardUtil.showKeyboard(phoneEdit);
    //手机号删除按钮
    phoneClearIcon = (ImageView) rootView.findViewById(R.id.iv_binding_phoneNum_clear);
    // A number kept on the activity is shown again with spaces inserted at 3 and then 8; the
    // second index already counts the first space, so "13812345678" becomes "138 12345678" and
    // then "138 1234 5678".
    String lastPhone = ((NewLogin) getActivity()).phoneNumber;
    if (lastPhone != null) {
      StringBuffer stringBuffer = new StringBuffer(lastPhone);
      stringBuffer.insert(3, ' ');
      stringBuffer.insert(8, ' ');
      phoneEdit.setText(stringBuffer.toString());
      phoneClearIcon.setVisibility(View.VISIBLE);
    }

    //短信验证码文本输入框
    phoneLabelEdit = (XEditText) rootView.findViewById(R.id.et_binding_phonelable);
    //短信验证码清除文本按钮
    Imageview = (ImageView) rootView.findViewById(R.id.iv_binding_phonelable_clear);
    //短信验证码发送按钮
    getCodeButton = (Button) rootView.findViewById(R.id.btn_bindingphone_get_lable);

    //绑定手机号提交按钮
    nextButton = (Button) rootView.findViewById(R.id.btn_binding_artvip_nextstep);
    screenWidth = AppUtils.getScreenWidth(context);

    // The watchers are attached after the restored number was set, so that text does not pass
    // through PhoneNumberWatcher; that is why the clear icon is shown by hand above.
    phoneEdit.addTextChangedListener(new PhoneNumberWatcher(this));
    phoneClearIcon.setOnClickListener(new PhoneClearClickListener(this));
    phoneLabelEdit.addTextChangedListener(new LabelInputWatcher(this));
    Imageview.setOnClickListener(new LabelClearClickListener(this));
    getCodeButton.setOnClickListener(new GetCodeClickListener(this));
    voiceCodeText.setOnClickListener(new VoiceCodeClickListener(this));
    nextButton.setOnClickListener(new BindPhoneClickListener(this));
  }

  /**
   * 标题栏返回按钮点击事件
   *
   * @param v
   */
  @Override
  public final void onClick(View v) {
    // Only the title bar's back button has this fragment as listener, so any click here goes back.
    showLogoAndGoBack();
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // onActivityCreated relies on rootView, and Android calls this method before it.
    rootView = inflater.inflate(R.layout.fragment_loginartvip_bdphone, container, false);
    KeyboardUtil.showKeyboard(rootView);
    return rootView;
  }
}
