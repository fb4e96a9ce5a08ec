/*
 * Animates the friend search title bar from its current y to y 0, the top of its parent, over 300
 * ms, slowing toward the end; a bar already at 0 does not move.
 */
package com.evderen.mmj.seller.activity;

import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;

final class SearchFriendTitleBarAnimator implements Runnable {
    final SearchFriendActivity activity;

    SearchFriendTitleBarAnimator(SearchFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(activity.llTitleBar, "y", activity.llTitleBar.getY(), 0.0F)
                .setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }
}
