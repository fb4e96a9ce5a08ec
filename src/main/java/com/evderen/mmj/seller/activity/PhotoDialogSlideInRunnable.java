/*
 * Slides llBottom up over 200 ms with deceleration until its bottom edge meets the bottom of
 * dialogViewTop.
 */
package com.evderen.mmj.seller.activity;

import android.animation.ObjectAnimator;
import android.view.animation.DecelerateInterpolator;

/**
 * 执行进场动画
 */
final class PhotoDialogSlideInRunnable implements Runnable {
  private final PhotoDialogActivity activity;

  PhotoDialogSlideInRunnable(PhotoDialogActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    // The heights are zero until layout has run. For example, a top height of 1000 and a bottom
    // height of 300 give a target y of 700, and the top height is kept in pendingFlag.
    activity.pendingFlag = activity.dialogViewTop.getHeight();
    int endFlag = activity.pendingFlag - activity.llBottom.getHeight();

    ObjectAnimator animator = ObjectAnimator.ofFloat(activity.llBottom, "y", activity.llBottom.getY(), endFlag).setDuration(200);
    animator.setInterpolator(new DecelerateInterpolator());
    animator.start();
  }
}
