/*
 * Requests a voice code for the number stored by the last get-code tap, with no check here;
 * resetGetCodeButton is what enables the voice link.
 */
package com.evderen.mmj.seller.fragment;

import android.view.View;

import com.evderen.mmj.seller.net.ApiClient;
import com.squareup.okhttp.Call;

final class VoiceCodeClickListener
  implements View.OnClickListener
{
  final LoginBindPhoneFragment fragment;
  VoiceCodeClickListener(LoginBindPhoneFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    // The fragment's onSuccess and onFailure handle the reply under the sendsound path.
    Call call = ApiClient.getInstance(fragment.context).sendSound(fragment.hashCode(), fragment.phoneNumber);
                fragment.addRequest(call);
  }
}
