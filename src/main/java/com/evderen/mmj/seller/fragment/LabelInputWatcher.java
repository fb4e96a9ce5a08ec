/*
 * Shows the code box's clear icon while the box holds any text and hides it when the box is empty.
 */
package com.evderen.mmj.seller.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class LabelInputWatcher
  implements TextWatcher
{
  final LoginBindPhoneFragment fragment;
  LabelInputWatcher(LoginBindPhoneFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void afterTextChanged(Editable s) {
    if (s.length() > 0) {
      fragment.Imageview.setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE rather than GONE keeps the icon's space in the layout, so the input does not
      // shift as the icon toggles.
      fragment.Imageview.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
  }
}
