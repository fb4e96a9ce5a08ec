/*
 * Keeps a BindPhoneFragment's form state in step with its two text fields: after every edit it
 * re-reads the trimmed art name and password into the fragment, then sets the visibility of the
 * next button and the password clear button.
 */
package com.evderen.mmj.seller.fragment;

import android.animation.ObjectAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.OvershootInterpolator;

final class FormTextWatcher implements TextWatcher {
	final BindPhoneFragment host;

	FormTextWatcher(BindPhoneFragment host) {
		this.host = host;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		host.artName = host.artNameEdit.getText().toString().trim();
		host.password = host.passwordEdit.getText().toString().trim();
		if (host.password.length() > 0) {
			if (host.artName.length() > 0) {
				if (host.nextButton.getVisibility() != View.VISIBLE) {
					// This runs only when both fields are non-empty and the button is not yet
					// visible. It slides the button's x from slideStartX to 0 in 200 ms with an
					// overshoot. With an empty password, only the clear button is changed.
					final ObjectAnimator slide = ObjectAnimator.ofFloat(host.nextButton, "x", host.slideStartX, 0.0F).setDuration(200);
					slide.setInterpolator(new OvershootInterpolator());
					slide.addListener(new ShowOnAnimationListener(this));
					slide.start();
				}
			} else {
				host.nextButton.setVisibility(View.INVISIBLE);
			}
			host.passwordClearButton.setVisibility(View.VISIBLE);
		} else {
			host.passwordClearButton.setVisibility(View.INVISIBLE);
		}
	}
}
