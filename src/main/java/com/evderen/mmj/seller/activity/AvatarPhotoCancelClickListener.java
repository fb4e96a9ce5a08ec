/*
 * Forwards a click to AvatarPhotoDialogActivity.onCancelClick. DebouncingOnClickListener drops
 * rapid repeat clicks before doClick runs, so a double tap cancels only once.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AvatarPhotoCancelClickListener extends DebouncingOnClickListener {
  private final AvatarPhotoDialogActivity$$ViewBinder binder;
  private final AvatarPhotoDialogActivity target;

  AvatarPhotoCancelClickListener(AvatarPhotoDialogActivity$$ViewBinder binder, AvatarPhotoDialogActivity target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onCancelClick();
  }
}
