/*
 * Makes LoginPhoneFragment's next button visible as its slide-in animation starts, so the button
 * is seen from the first frame of the slide.
 */
package com.evderen.mmj.seller.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class SlideInAnimListener extends AnimatorListenerAdapter
{
  final LoginPhoneFragment fragment;
  SlideInAnimListener(LoginPhoneFragment fragment) {
    super();
    this.fragment = fragment;
  }

  @Override
  public final void onAnimationStart(Animator animation) {
    fragment.nextButton.setVisibility( View.VISIBLE);
  }
}
