/*
 * Checks the phone string returned by LoginPhoneFragment's tryLazyLoad, then either asks the
 * fragment to send a code to it or shows a toast asking for a correct number.
 */
package com.evderen.mmj.seller.fragment;

import android.view.View;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.util.ToastUtil;

final class GetSmsCodeClickListener implements View.OnClickListener {
    final LoginPhoneFragment fragment;

    GetSmsCodeClickListener(LoginPhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        String phone = this.fragment.tryLazyLoad();
        // Accepts only 11 characters that start with 1, for example "13812345678"; anything else,
        // including an empty string, gets the toast.
        if (phone.startsWith("1") && phone.length() == 11) {
            this.fragment.sendCode(this.fragment.tryLazyLoad());
        } else {
            ToastUtil.showColoredToast(this.fragment.context, fragment.getString(R.string.input_right_phone_num), 3);
        }

    }
}
