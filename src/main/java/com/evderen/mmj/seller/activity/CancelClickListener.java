/*
 * Click listener that finishes the BindAlipayActivity it was built with, closing that screen.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final BindAlipayActivity activity;

    CancelClickListener(BindAlipayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
