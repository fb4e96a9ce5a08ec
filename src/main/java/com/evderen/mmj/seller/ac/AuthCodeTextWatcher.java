/*
 * Text watcher on the phone-login screen's code field that keeps its clear icon in step with the
 * field's content after every edit.
 */
package com.evderen.mmj.seller.ac;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear icon of the code field while it has text.
 */
final class AuthCodeTextWatcher implements TextWatcher {
    final NewLoginPhoneActivity activity;

    AuthCodeTextWatcher(NewLoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Trimming means a field holding only spaces counts as empty, so "  " hides the icon.
        // INVISIBLE rather than GONE keeps the icon's space in the layout.
        activity.authClearIcon.setVisibility(s.toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
