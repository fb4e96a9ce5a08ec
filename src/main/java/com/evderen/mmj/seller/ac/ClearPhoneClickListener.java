/*
 * Forwards a debounced tap to the registration screen's onClearPhone, which handles emptying its
 * phone field.
 */
package com.evderen.mmj.seller.ac;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Clears the phone field.
 */
final class ClearPhoneClickListener extends DebouncingOnClickListener {
    final LoginRegisterActivity target;

    ClearPhoneClickListener(LoginRegisterActivity$$ViewBinder binder, LoginRegisterActivity target) {
        this.target = target;
    }

    @Override
    public final void doClick(View view) {
        this.target.onClearPhone();
    }
}
