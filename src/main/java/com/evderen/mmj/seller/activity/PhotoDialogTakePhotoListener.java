/*
 * Forwards a click to PhotoDialogActivity.onTakePhotoClick. DebouncingOnClickListener drops rapid
 * repeat clicks before doClick runs.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PhotoDialogTakePhotoListener extends DebouncingOnClickListener {
  private final PhotoDialogActivity$$ViewBinder binder;
  private final PhotoDialogActivity target;

  PhotoDialogTakePhotoListener(PhotoDialogActivity$$ViewBinder binder, PhotoDialogActivity target) {
    this.binder = binder;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.onTakePhotoClick();
  }
}
