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

public final class BindFailFragment extends BaseFragment implements View.OnClickListener {

    private TitleBarTheme titleBar;
    private View rootView;
    private Button rebindButton;
    private LinearLayout phoneVipSelect;
    private FrameLayout loginContainer;
    ImageView icon;

    public BindFailFragment() {
    }

    public final void goToBinding() {
        icon.setImageResource(R.mipmap.login_binding);
        ((NewLogin) this.getActivity()).showFragment(3);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        KeyboardUtil.hideKeyboardOnTouch(this.rootView);
        this.icon = (ImageView) this.getActivity().findViewById(R.id.iv_loginicon);
        this.phoneVipSelect = (LinearLayout) this.getActivity().findViewById(R.id.ll_phonevip_select);
        this.loginContainer = (FrameLayout) this.getActivity().findViewById(R.id.fl_newlogin);
        this.titleBar = (TitleBarTheme) this.getActivity().findViewById(R.id.headerBar);
        this.icon.setImageResource(R.mipmap.login_bindingartvip_fail);
        this.titleBar.setLeftIcon(R.mipmap.login_back, this);
        this.titleBar.setRootBackgroundColor(this.getResources().getColor(R.color.transparent));
        this.rebindButton = (Button) this.rootView.findViewById(R.id.btn_loginartvip_rebinding);
        this.rebindButton.setOnClickListener(new RebindClickListener(this));
    }

    @Override
    public final void onClick(View v) {
        this.goToBinding();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_loginphone_bdartvipfail, container, false);
        return rootView;
    }
}
