/*
 * Shows the clear icon beside the friend search box while the box holds text and hides it when the
 * box is empty.
 */
package com.evderen.mmj.seller.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchFriendTextWatcher implements TextWatcher {
    final SearchFriendActivity activity;

    SearchFriendTextWatcher(SearchFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
            activity.ivClear.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so the layout does not shift when
            // the last character is erased.
            activity.ivClear.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
