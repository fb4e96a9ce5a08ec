package com.evderen.mmj.seller.fragment;

import android.view.View;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.NewLogin;

final class LoginPhoneClickListener implements View.OnClickListener {
    final PhoneBindFailFragment fragment;

    LoginPhoneClickListener(PhoneBindFailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.icon.setVisibility(View.VISIBLE);
        fragment.icon.setImageResource(R.mipmap.login_icon);
        ((NewLogin) fragment.getActivity()).showFragment(2);
    }
}
