/*
 * Sets the activity's sex text to the Chinese character for male, replacing any earlier choice.
 * The female listener writes the other character.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

final class MyRealInfoMaleClickListener implements View.OnClickListener {
		private final MyRealInfoActivity activity;

	MyRealInfoMaleClickListener(MyRealInfoActivity activity) {
			this.activity=activity;
		}

		@Override
		public void onClick(View v) {
			activity.sexText.setText("男");
		}
	}
