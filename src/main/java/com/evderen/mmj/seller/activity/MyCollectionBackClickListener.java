/*
 * Back button handler for the collection screen. Finishing the activity returns to the screen
 * below it.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

final class MyCollectionBackClickListener implements View.OnClickListener {
    final MyCollectionActivity activity;

    MyCollectionBackClickListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
