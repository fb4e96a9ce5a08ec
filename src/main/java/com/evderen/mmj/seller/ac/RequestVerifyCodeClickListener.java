/*
 * Forwards a debounced tap to the registration screen's onRequestVerifyCode, used when the code is
 * requested again.
 */
package com.evderen.mmj.seller.ac;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Requests the code again.
 */
final class RequestVerifyCodeClickListener extends DebouncingOnClickListener {
    final LoginRegisterActivity target;

    RequestVerifyCodeClickListener(LoginRegisterActivity$$ViewBinder binder, LoginRegisterActivity target) {
        this.target = target;
    }

    @Override
    public final void doClick(View view) {
        this.target.onRequestVerifyCode();
    }
}
