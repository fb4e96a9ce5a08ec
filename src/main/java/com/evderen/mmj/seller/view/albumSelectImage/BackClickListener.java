/*
 * Closes the image picker without setting a result when its back control is tapped.
 */
package com.evderen.mmj.seller.view.albumSelectImage;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final SelectImageActivity activity;

    BackClickListener(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
