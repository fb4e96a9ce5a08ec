/*
 * Butter Knife click listener that sends a click on its bound view to the avatar photo dialog's
 * onTakePhotoClick. The inherited debouncing ignores clicks that arrive in quick succession.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class AvatarPhotoTakeClickListener extends DebouncingOnClickListener {
    final AvatarPhotoDialogActivity$$ViewBinder binder;
    final AvatarPhotoDialogActivity activity;

    AvatarPhotoTakeClickListener(AvatarPhotoDialogActivity$$ViewBinder binder, AvatarPhotoDialogActivity activity) {
        this.binder = binder;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onTakePhotoClick();
    }
}
