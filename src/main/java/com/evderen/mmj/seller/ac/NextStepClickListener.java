/*
 * Debounced click handler for the next-step button. It hands the tapped view to the registration
 * screen's onNextStep as a Button.
 */
package com.evderen.mmj.seller.ac;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * Requests the code and moves to the code step.
 */
final class NextStepClickListener extends DebouncingOnClickListener {
    final LoginRegisterActivity target;
    final ButterKnife.Finder finder;

    NextStepClickListener(LoginRegisterActivity$$ViewBinder binder, LoginRegisterActivity target, ButterKnife.Finder finder) {
        this.target = target;
        this.finder = finder;
    }

    @Override
    public final void doClick(View view) {
        // The cast to Button is checked by ButterKnife's castParam; a view of another type fails
        // with a message naming doClick and onNextStep.
        this.target.onNextStep(finder.<Button>castParam(view, "doClick", 0, "onNextStep", 0));
    }
}
