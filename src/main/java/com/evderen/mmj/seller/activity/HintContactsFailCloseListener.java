/*
 * Close button handler for the contacts-failure hint screen. It finishes the activity and replaces
 * the default exit transition with the alpha center animations.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

import com.evderen.mmj.seller.R;

final class HintContactsFailCloseListener implements View.OnClickListener {
    final HintContactsFailActivity activity;

    HintContactsFailCloseListener(HintContactsFailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
        // overridePendingTransition has to come right after finish for it to apply to this exit.
        this.activity.overridePendingTransition(R.anim.alpha_center_in, R.anim.alpha_center_out);
    }
}
