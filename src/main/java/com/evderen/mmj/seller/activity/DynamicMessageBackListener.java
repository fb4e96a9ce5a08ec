/*
 * Closes the dynamic-message screen when the view this listener is attached to is clicked, by
 * finishing the activity it holds.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

final class DynamicMessageBackListener implements View.OnClickListener {
    final DynamicMessageActivity activity;

    DynamicMessageBackListener(DynamicMessageActivity dynamicMessageActivity) {
        this.activity = dynamicMessageActivity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
