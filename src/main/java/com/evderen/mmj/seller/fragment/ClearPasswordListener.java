package com.evderen.mmj.seller.fragment;

import android.view.View;

final class ClearPasswordListener implements View.OnClickListener {
    final BindPhoneFragment fragment;

    ClearPasswordListener(BindPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.passwordEdit.setText("");
    }
}
