package com.evderen.mmj.seller.fragment;

import android.view.View;

final class ClearUsernameListener implements View.OnClickListener {
    final BindPhoneFragment fragment;

    ClearUsernameListener(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.artNameEdit.setText("");
    }
}
