/*
 * Debounced click handler for the login or sign-up button. It hands the tapped view to the
 * registration screen's onLoginOrSignUp as a Button.
 */
package com.evderen.mmj.seller.ac;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Logs in or signs up with the phone and code.
 */
final class LoginOrSignUpClickListener extends DebouncingOnClickListener {
    final LoginRegisterActivity target;
    final ButterKnife.Finder finder;

    LoginOrSignUpClickListener(LoginRegisterActivity$$ViewBinder binder, LoginRegisterActivity target, ButterKnife.Finder finder) {
        this.target = target;
        this.finder = finder;
    }

    @Override
    public final void doClick(View view) {
        // castParam casts the clicked view to Button for the method's first parameter. If the view
        // is not a Button, the cast fails with a message built from the names given here.
        this.target.onLoginOrSignUp(finder.<Button>castParam(view, "doClick", 0, "onLoginOrSignUp", 0));
    }
}
