/*
 * Closes PushWebActivity by calling finish whenever the attached view is clicked.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

final class PushWebBackClickListener implements View.OnClickListener {
		private final PushWebActivity activity;

	PushWebBackClickListener(PushWebActivity activity) {
			this.activity=activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
