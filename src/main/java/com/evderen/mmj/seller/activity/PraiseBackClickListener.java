/*
 * Closes PraiseActivity by calling finish whenever the attached view is clicked.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

final class PraiseBackClickListener implements View.OnClickListener {
		private final PraiseActivity activity;

	PraiseBackClickListener(PraiseActivity activity) {
			this.activity=activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
			
		}
	}
