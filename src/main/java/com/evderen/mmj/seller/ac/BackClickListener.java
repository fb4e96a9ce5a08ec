/*
 * Forwards a debounced tap to the registration screen's OnBack, which handles stepping back from
 * the code step.
 */
package com.evderen.mmj.seller.ac;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Returns to the phone step.
 */
final class BackClickListener extends DebouncingOnClickListener {
    final LoginRegisterActivity target;

    BackClickListener(LoginRegisterActivity$$ViewBinder binder, LoginRegisterActivity target) {
        this.target = target;
    }

    @Override
    public final void doClick(View view) {
        this.target.OnBack();
    }
}
