/*
 * Phone login screen: the user types a number, shown as 3-4-4, and the next button requests an SMS
 * code. On success the reply's isnewer flag and the number are stored on the NewLogin activity and
 * showFragment(4) is called; on failure a toast is shown. The title bar's back icon hides the
 * login container and shows the phone/member selection layout. Views are found in
 * onActivityCreated, from both the activity and rootView.
 */
package com.evderen.mmj.seller.fragment;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.NewLogin;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.model.MemberSendSMSData;
import com.evderen.mmj.seller.model.MemberSendSMSResult;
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
 * 手机号登录页面
 */
public final class LoginPhoneFragment extends BaseNetFragment
  implements View.OnClickListener
{
  /**
   * 下一步按钮滑入动画的起始x坐标
   */
  int slideOffset;
  /**
   * Package-private so SlideInAnimListener can make it visible when its slide-in starts.
   */
  Button nextButton;
  private TextView agreeText;
  /**
   * 页面布局
   */
  private View rootView;
  private RelativeLayout phoneLayout;
  XEditText phoneEdit;
  /**
   * 手机/会员号输入框下方展示的布局
   */
  private LinearLayout phoneVipSelect;
  /**
   * 加载中控制
   */
  LoadingView loadingView;
  /**
   * 手机/会员号输入框清除按钮
   */
  ImageView phoneClearIcon;
  /**
   * 嵌套登录页面及登录按钮布局
   */
  private FrameLayout loginContainer;
  private TitleBarTheme titleBar;
  private ImageView loginIcon;
  /**
   * 用于接收验证码倒计时
   */
  private int countdownSeconds = 60;

  /**
   * 执行网络请求，发送验证码
   *
   * @param phoneNumber 手机号
   */
  final void sendCode(String phoneNumber) {
    // The loading view stays up until onSuccess or onFailure hides it.
    loadingView.show();
    Call call = ApiClient.getInstance(context).sendSms(this.hashCode(), phoneNumber);
    addRequest(call);
  }

  @Override
  protected final void onSuccess(String API, ResultCode resultCode, BaseResult result) {
    if (AppUtils.equalsNotNull("/app/member/sendsms", API)) {
      loadingView.hide();
      MemberSendSMSResult memberSendSMSResult = (MemberSendSMSResult) result;
      MemberSendSMSData memberSendSMSData = memberSendSMSResult.data;
      // account becomes "1" for a new member and "0" for any other isnewer value.
      if (memberSendSMSData.isnewer.equals("1")) {
        ((NewLogin) getActivity()).account = memberSendSMSData.isnewer;
      } else {
        ((NewLogin) getActivity()).account = "0";
      }
      ((NewLogin) getActivity()).phoneNumber = tryLazyLoad();
      ((NewLogin) getActivity()).showFragment(4);
    }
  }

  /**
   * 去掉手机号中的空格
   */
  final String tryLazyLoad() {
    // Unlike the bind screen's version, any 13-character text loses its characters at positions 3
    // and 8, and other lengths come back trimmed but otherwise unchanged, so this never returns
    // null. Example: "138 1234 5678" gives "13812345678", while "1381234" stays "1381234".
    String phone = phoneEdit.getText().toString().trim();
    int lenght = phone.length();
    if (lenght == 13) {
      phone = phone.substring(0, 3) + phone.substring(4, 8) + phone.substring(9, 13);
    }
    return phone;
  }

  @Override
  protected final void onFailure(String lastApiAction, ResultCode resultCode, BaseResult result) {
    // Loading is hidden for every path; only sendsms failures show a toast: the server's message
    // for NORMAL_FAIL, and a generic network message otherwise.
    loadingView.hide();
    if (AppUtils.equalsNotNull("/app/member/sendsms", lastApiAction)) {
      if (resultCode == ResultCode.NORMAL_FAIL) {
        ToastUtil.showColoredToast(context, result.msg, 2);
      } else {
        ToastUtil.showColoredToast(context, getString(R.string.net_request_error_toast), 2);
      }
    }
  }

  /**
   * 标题栏返回：隐藏当前页面，显示手机/会员号选择布局
   */
  public final void showVipSelect() {
    // The title bar ends up GONE together with the login container, and the selection layout takes
    // their place.
    KeyboardUtil.hideKeyboard(rootView);
    titleBar.setVisibility(View.INVISIBLE);
    loginContainer.setVisibility(View.GONE);
    titleBar.setVisibility(View.GONE);
    phoneVipSelect.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    //登录页面Logo显示
    loginIcon = (ImageView) getActivity().findViewById(R.id.iv_loginicon);
    //手机号/会员号选择布局
    phoneVipSelect = (LinearLayout) getActivity().findViewById(R.id.ll_phonevip_select);
    //登录页面总布局
    loginContainer = (FrameLayout) getActivity().findViewById(R.id.fl_newlogin);
    //标题栏
    titleBar = (TitleBarTheme) getActivity().findViewById(R.id.headerBar);
    // The title bar is shared with the activity and showVipSelect hides it, so it is shown again
    // each time this screen is set up.
    titleBar.setVisibility(View.VISIBLE);
    //标题栏左侧图标
    titleBar.setLeftIcon(R.mipmap.login_back, this);
    //标题栏背景显示透明
    titleBar.setRootBackgroundColor(getResources().getColor(R.color.transparent));
    //加载中控制
    loadingView = (LoadingView) getActivity().findViewById(R.id.loadingView);
    //登录手机号输入布局
    phoneLayout = (RelativeLayout) rootView.findViewById(R.id.rl_login_phoneNum);
    //手机号/会员号输入框
    phoneEdit = (XEditText) rootView.findViewById(R.id.et_login_phoneNum);
    phoneEdit.requestFocusFromTouch();
    KeyboardUtil.showKeyboard(phoneEdit);
    //手机号/会员号输入框右侧按钮
    phoneClearIcon = (ImageView) rootView.findViewById(R.id.iv_login_phoneNum_clear);
    //同意并继续协议文字
    agreeText = (TextView) rootView.findViewById(R.id.tv_agreedeal);
    //同意并继续按钮
    nextButton = (Button) rootView.findViewById(R.id.btn_next_step);

    // A saved number is shown again as 3-4-4 and the next button slides in, so the user can
    // continue without retyping. Values shorter than 7 characters are shown without spaces.
    slideOffset = AppUtils.getScreenWidth(context);
    String phoneNumber = ((NewLogin) getActivity()).phoneNumber;
    if (phoneNumber != null) {
      StringBuffer stringBuffer = new StringBuffer(phoneNumber);
      // The second index counts the space already inserted: "13812345678" becomes "138 12345678",
      // then "138 1234 5678". With exactly 7 characters the second insert lands at the end and
      // leaves a trailing space.
      if (phoneNumber.length() >= 7) {
        stringBuffer.insert(3, ' ');
        stringBuffer.insert(8, ' ');
      }
      phoneEdit.setText(stringBuffer.toString());
      nextButton.setVisibility(View.VISIBLE);
      // The button moves from x equal to the screen width to 0 over 200 ms, and the overshoot
      // interpolator lets it pass 0 briefly before settling.
      ObjectAnimator nextButtonSlideIn = ObjectAnimator.ofFloat(nextButton, "x", slideOffset, 0)
              .setDuration(200);
      nextButtonSlideIn.setInterpolator(new OvershootInterpolator());
      nextButtonSlideIn.addListener(new SlideInAnimListener(this));
      nextButtonSlideIn.start();
      phoneClearIcon.setVisibility(View.VISIBLE);
    }
    // Cookies held by ApiClient are cleared each time this screen is set up, before any SMS
    // request goes out from it.
    ApiClient.getInstance(context).clearCookies();

    // Listeners are attached after the restored number was set, so that text does not pass through
    // the format watcher; the clear icon is shown by hand above.
    phoneEdit.addTextChangedListener(new PhoneNumberFormatWatcher(this));
    phoneClearIcon.setOnClickListener(new ClearTextClickListener(this));

    agreeText.setOnClickListener(new OpenUserDealClickListener(this));
    //同意并继续按钮获取手机验证码
    nextButton.setOnClickListener(new GetSmsCodeClickListener(this));
  }

  @Override
  public final void onClick(View v) {
    // Only the title bar's back icon has this fragment as listener.
    showVipSelect();
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // onActivityCreated looks up the input views from rootView, so it must be set here first.
    rootView = inflater.inflate(R.layout.fragment_loginphone, container, false);
    return rootView;
  }
}
