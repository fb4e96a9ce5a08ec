/*
 * Slides the avatar dialog's bottom panel so its bottom edge lines up with the bottom of the top
 * dialog view, animating its y over 200 ms with deceleration.
 */
package com.evderen.mmj.seller.activity;

import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;

final class AvatarPhotoAnimator implements Runnable {
    final AvatarPhotoDialogActivity activity;

    AvatarPhotoAnimator(AvatarPhotoDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.resultCode = activity.dialogViewTop.getHeight();
        // Example: a 1200 px tall top view and a 300 px panel give a target y of 900.
        float layoutY = activity.resultCode - activity.llBottom.getHeight();
        ObjectAnimator animator = ObjectAnimator.ofFloat(activity.llBottom, "y", activity.llBottom.getY(), layoutY).setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }
}
