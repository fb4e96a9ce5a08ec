/*
 * Forwards a click to AvatarPhotoDialogActivity.onFromAlbumClick. DebouncingOnClickListener
 * filters out rapid repeat clicks before doClick runs, and the clicked view is ignored.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AvatarPhotoAlbumClickListener extends DebouncingOnClickListener {
  private final AvatarPhotoDialogActivity$$ViewBinder binder;
  private final AvatarPhotoDialogActivity target;

  AvatarPhotoAlbumClickListener(AvatarPhotoDialogActivity$$ViewBinder binder, AvatarPhotoDialogActivity target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onFromAlbumClick();
  }
}
