/*
 * Copies hobbyTextView's text into the activity's hobbyLabel after each edit. The other two
 * TextWatcher callbacks do nothing.
 */
package com.evderen.mmj.seller.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class RegisterInfoPhoneWatcher implements TextWatcher {
		private final RegisterInfoActivity activity;

	RegisterInfoPhoneWatcher(RegisterInfoActivity activity) {
			this.activity=activity;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// The value comes from the view, not from s, so it follows hobbyTextView whichever
			// field this watcher is attached to.
			activity.hobbyLabel = activity.hobbyTextView.getText().toString();

		}
	}
