package com.evderen.mmj.seller.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.NewLogin;
import com.evderen.mmj.seller.util.KeyboardUtil;
import com.evderen.mmj.seller.view.TitleBarTheme;

public final class PhoneBindFailFragment extends BaseFragment implements View.OnClickListener {

    private TitleBarTheme titleBar;
    private View rootView;
    private Button bindNewPhoneButton;
    private LinearLayout phoneVipSelect;
    private FrameLayout loginContainer;
    private Button phoneLoginButton;
    ImageView icon;

    public PhoneBindFailFragment() {
    }

    public final void goToPhoneLogin() {
        icon.setVisibility(View.GONE);
        ((NewLogin) this.getActivity()).showFragment(5);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.icon = (ImageView) this.getActivity().findViewById(R.id.iv_loginicon);
        this.phoneVipSelect = (LinearLayout) this.getActivity().findViewById(R.id.ll_phonevip_select);
        this.loginContainer = (FrameLayout) this.getActivity().findViewById(R.id.fl_newlogin);
        this.titleBar = (TitleBarTheme) this.getActivity().findViewById(R.id.headerBar);
        this.titleBar.setVisibility(View.VISIBLE);
        this.titleBar.setLeftIcon(R.mipmap.login_back, this);
        this.titleBar.setRootBackgroundColor(this.getResources().getColor(R.color.transparent));
        this.bindNewPhoneButton = (Button) this.rootView.findViewById(R.id.bt_binding_newphone);
        this.phoneLoginButton = (Button) this.rootView.findViewById(R.id.bt_login_phonenumber);
        this.bindNewPhoneButton.setOnClickListener(new BindNewPhoneClickListener(this));
        this.phoneLoginButton.setOnClickListener(new LoginPhoneClickListener(this));
    }

    @Override
    public final void onClick(View v) {
        this.goToPhoneLogin();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_loginartvip_bdphonefail, container, false);
        KeyboardUtil.hideKeyboardOnTouch(this.rootView);
        return rootView;
    }
}
