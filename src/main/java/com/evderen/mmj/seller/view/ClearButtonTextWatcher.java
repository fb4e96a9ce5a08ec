/*
 * Shows a clear button and its icon while the watched text has at least one character and hides
 * both once it is empty. Only afterTextChanged acts; the other two callbacks do nothing.
 */
package com.evderen.mmj.seller.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

final class ClearButtonTextWatcher implements TextWatcher {

    final ImageView clearButton;
    final ImageView clearIcon;
    final UserCenterContentView.UserCenterPanel callback;

    ClearButtonTextWatcher(UserCenterContentView.UserCenterPanel callback, ImageView clearButton, ImageView clearIcon) {
        this.callback = callback;
        this.clearButton = clearButton;
        this.clearIcon = clearIcon;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
            clearIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space the two views take, so the layout does
            // not shift as text is typed or erased.
            clearButton.setVisibility(View.INVISIBLE);
            clearIcon.setVisibility(View.INVISIBLE);
        }
    }
}
