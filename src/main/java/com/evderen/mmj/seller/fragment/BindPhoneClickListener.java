/*
 * Validates the bind-phone form and submits the binding request when the submit button is tapped.
 * The typed number must parse to 11 digits, the code box must not be empty, and the number must
 * match the one a code was last requested for; each failed check shows a toast instead.
 */
package com.evderen.mmj.seller.fragment;

import android.view.View;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.activity.NewLogin;
import com.evderen.mmj.seller.model.MemberPassPortLoginResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;
import com.evderen.mmj.seller.util.ToastUtil;

final class BindPhoneClickListener
  implements View.OnClickListener
{
  final LoginBindPhoneFragment fragment;
  BindPhoneClickListener(LoginBindPhoneFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View v) {
    String trim = fragment.tryLazyLoad();
            String phonelabel = fragment.phoneLabelEdit.getText().toString();
            // tryLazyLoad returns null for badly formatted input, so this null check also covers
            // an empty number box.
            if (trim != null && trim.length() == 11) {
              if (phonelabel.length() != 0) {
                if (fragment.phoneNumber == null) {
                  ToastUtil.showColoredToast(fragment.context, fragment.getString(R.string.not_get_phone_lable), 3);
                } else if (!trim.equals(fragment.phoneNumber)) {
                  ToastUtil.showColoredToast(fragment.context, fragment.getString(R.string.input_phone_num_change), 3);
                  return;
                } else {
                  // The activity's inviteCode is sent as uid and its token as sign; the fragment's
                  // onSuccess and onFailure handle the bindmobile path.
                  String uid = ((NewLogin) fragment.getActivity()).inviteCode;
                  String token = ((NewLogin) fragment.getActivity()).token;
                  RequestParams params = new RequestParams().put("uid", uid).put("mobile", trim).put("sign", token).put("smscode", phonelabel);
                  fragment.addRequest(ApiClient.getInstance(fragment.context).sendRequest(null, "/app/member/bindmobile", fragment.hashCode(), params, MemberPassPortLoginResult.class, false));
                }
                ((NewLogin) fragment.getActivity()).phoneNumber = fragment.tryLazyLoad();
              } else {
                ToastUtil.showColoredToast(fragment.context, fragment.getString(R.string.input_phonelable_num_null), 3);
              }
            } else {
              ToastUtil.showColoredToast(fragment.context, fragment.getString(R.string.input_right_phone_num), 3);
            }
  }
}
