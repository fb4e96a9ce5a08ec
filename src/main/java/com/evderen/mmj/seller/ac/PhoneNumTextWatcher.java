package com.evderen.mmj.seller.ac;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Formats the phone field as "xxx xxxx xxxx", shows its clear icon, and enables get-code for a
 * full number starting with "1".
 */
final class PhoneNumTextWatcher implements TextWatcher {
    final NewLoginPhoneActivity activity;

    PhoneNumTextWatcher(NewLoginPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        PhoneTextWatcher.format(activity.phoneEdit, s, start, before, count);
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Read from the field: after a reformat s is the text before it.
        String temp = activity.phoneEdit.getText().toString().trim();
        activity.phoneClearIcon.setVisibility(temp.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        activity.getCodeButton.setEnabled(PhoneTextWatcher.isFullNumber(temp));
    }
}
