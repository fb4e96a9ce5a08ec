/*
 * Forwards a debounced tap to the registration screen's onClearCode, which handles emptying its
 * code field.
 */
package com.evderen.mmj.seller.ac;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Clears the code field.
 */
final class ClearCodeClickListener extends DebouncingOnClickListener {
    final LoginRegisterActivity target;

    ClearCodeClickListener(LoginRegisterActivity$$ViewBinder binder, LoginRegisterActivity target) {
        this.target = target;
    }

    @Override
    public final void doClick(View view) {
        this.target.onClearCode();
    }
}
