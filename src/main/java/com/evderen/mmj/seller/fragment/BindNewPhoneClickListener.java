package com.evderen.mmj.seller.fragment;

import android.view.View;

import com.evderen.mmj.seller.activity.NewLogin;

final class BindNewPhoneClickListener implements View.OnClickListener {
    final PhoneBindFailFragment fragment;

    BindNewPhoneClickListener(PhoneBindFailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ((NewLogin) fragment.getActivity()).showFragment(5);
    }
}
