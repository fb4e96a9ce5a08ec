/*
 * Forwards a tap on its view to the registration screen's onAgreeDeal, through ButterKnife's
 * debouncing click base class.
 */
package com.evderen.mmj.seller.ac;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Opens the user agreement.
 */
final class AgreeDealClickListener extends DebouncingOnClickListener {
    final LoginRegisterActivity target;

    AgreeDealClickListener(LoginRegisterActivity$$ViewBinder binder, LoginRegisterActivity target) {
        this.target = target;
    }

    /**
     * ButterKnife's base class calls this in place of onClick, so taps arriving together are
     * collapsed into one call.
     */
    @Override
    public final void doClick(View view) {
        this.target.onAgreeDeal();
    }
}
