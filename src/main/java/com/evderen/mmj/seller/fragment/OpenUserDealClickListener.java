/*
 * Opens UserDealActivity on click, building the intent from the LoginPhoneFragment's context and
 * starting it through that fragment.
 */
package com.evderen.mmj.seller.fragment;

import android.content.Intent;
import android.view.View;

import com.evderen.mmj.seller.activity.UserDealActivity;

final class OpenUserDealClickListener implements View.OnClickListener {
    final LoginPhoneFragment fragment;

    OpenUserDealClickListener(LoginPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.fragment.context, UserDealActivity.class);
        this.fragment.startActivity(intent);
    }
}
