/*
 * Forwards a debounced tap to the registration screen's onClose, passing along the view that was
 * tapped.
 */
package com.evderen.mmj.seller.ac;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Closes the login screen.
 */
final class CloseClickListener extends DebouncingOnClickListener {
    final LoginRegisterActivity target;

    CloseClickListener(LoginRegisterActivity$$ViewBinder binder, LoginRegisterActivity target) {
        this.target = target;
    }

    @Override
    public final void doClick(View view) {
        this.target.onClose(view);
    }
}
