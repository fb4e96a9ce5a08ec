package com.evderen.mmj.seller.fragment;

import android.view.View;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.NewLogin;

final class RebindClickListener implements View.OnClickListener {
    final BindFailFragment fragment;

    RebindClickListener(BindFailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.icon.setImageResource(R.mipmap.login_binding);
        ((NewLogin) fragment.getActivity()).showFragment(3);
    }
}
