/*
 * Requests an SMS code for the typed number, or shows a toast when the number does not parse to 11
 * digits.
 */
package com.evderen.mmj.seller.fragment;

import android.view.View;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.util.ToastUtil;

final class GetCodeClickListener
  implements View.OnClickListener
{
  final LoginBindPhoneFragment fragment;
  GetCodeClickListener(LoginBindPhoneFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    // The parsed number is kept on the fragment; BindPhoneClickListener later requires the
    // submitted number to equal it, and VoiceCodeClickListener sends to it.
    fragment.phoneNumber = fragment.tryLazyLoad();
              if (fragment.phoneNumber == null)
                ToastUtil.showColoredToast(fragment.context, fragment.getString(R.string.input_right_phone_num), 3);
              else
                fragment.sendCode(fragment.tryLazyLoad());
  }
}
