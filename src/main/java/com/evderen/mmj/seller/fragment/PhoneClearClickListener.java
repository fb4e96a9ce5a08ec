/*
 * Empties the bind screen's number box; PhoneNumberWatcher then hides the clear icon because the
 * text is now empty.
 */
package com.evderen.mmj.seller.fragment;

import android.view.View;

final class PhoneClearClickListener
  implements View.OnClickListener
{
  final LoginBindPhoneFragment fragment;
  PhoneClearClickListener(LoginBindPhoneFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    fragment.phoneEdit.setText("");
  }
}
