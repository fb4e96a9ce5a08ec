package com.evderen.mmj.seller.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ShowOnAnimationListener extends AnimatorListenerAdapter {

    final FormTextWatcher owner;

    ShowOnAnimationListener(FormTextWatcher owner) {
        this.owner = owner;
    }
    @Override
    public final void onAnimationStart(Animator animation) {
        if (owner.host.nextButton.getVisibility() != View.VISIBLE) {
            owner.host.nextButton.setVisibility(View.VISIBLE);
        }
    }
}
