/*
 * Reacts to every layout pass of the login screen by comparing the height of the root view with
 * the height of rootLayout, and uses the gap to decide whether the logo and title bar are shown.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;
import android.view.ViewTreeObserver;

final class NewLoginLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  private final NewLogin target;

  NewLoginLayoutListener(NewLogin target) {
    this.target = target;
  }

  @Override
  public void onGlobalLayout() {

    int mRootViewHeight = target.rootLayout.getRootView().getHeight();
    int mRootViewLayoutHeight = target.rootLayout.getHeight();
    int heightDiff = mRootViewHeight - mRootViewLayoutHeight;
    // The threshold is in raw pixels. A root of 1920 and a layout of 1200 give 720, so the logo is
    // hidden.
    if (heightDiff > 100) {
      target.logoImage.setVisibility(View.GONE);
      target.titleBar.setVisibility(View.INVISIBLE);
    } else {
      target.logoImage.setVisibility(View.VISIBLE);
      // The title bar is restored only for steps 1 to 5; at any other step it keeps its current
      // visibility.
      if(target.stepIndex==1||target.stepIndex==2||target.stepIndex==3||target.stepIndex==4||target.stepIndex==5){
        target.titleBar.setVisibility(View.VISIBLE);
      }
    }

    }
}
