/*
 * Back button handler for the attention list screen. Finishing the activity returns to the screen
 * below it.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

final class MyAttentionBackClickListener implements View.OnClickListener {
    final MyAttentionActivity activity;

    MyAttentionBackClickListener(MyAttentionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
