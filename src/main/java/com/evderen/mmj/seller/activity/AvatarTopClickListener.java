/*
 * Forwards a click to AvatarPhotoDialogActivity.onTopClick; because it extends ButterKnife's
 * DebouncingOnClickListener, rapid repeat taps are filtered before doClick runs.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AvatarTopClickListener extends DebouncingOnClickListener {
    final AvatarPhotoDialogActivity$$ViewBinder binder;
    final AvatarPhotoDialogActivity activity;

    AvatarTopClickListener(AvatarPhotoDialogActivity$$ViewBinder binder, AvatarPhotoDialogActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onTopClick();
    }
}
