/*
 * Shows the phone-login screen's clear icon while its input holds text, and hides it once the
 * input is empty, checking after each edit.
 */
package com.evderen.mmj.seller.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class ClearButtonVisibilityWatcher implements TextWatcher {
    final PhoneLoginFragment fragment;

    ClearButtonVisibilityWatcher(PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
            this.fragment.phoneClearIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the input does not shift when
            // the icon toggles.
            this.fragment.phoneClearIcon.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
