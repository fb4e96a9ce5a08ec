/*
 * Empties the SMS code box; LabelInputWatcher then hides the clear icon because the text is now
 * empty.
 */
package com.evderen.mmj.seller.fragment;

import android.view.View;

final class LabelClearClickListener
  implements View.OnClickListener
{
  final LoginBindPhoneFragment fragment;
  LabelClearClickListener(LoginBindPhoneFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    fragment.phoneLabelEdit.setText("");
  }
}
