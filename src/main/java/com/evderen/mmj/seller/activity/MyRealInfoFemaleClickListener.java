/*
 * Sets the activity's sex text to the Chinese character for female, replacing any earlier choice.
 * The male listener writes the other character.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

final class MyRealInfoFemaleClickListener implements View.OnClickListener {
		private final MyRealInfoActivity activity;

	MyRealInfoFemaleClickListener(MyRealInfoActivity activity) {
			this.activity=activity;
		}

		@Override
		public void onClick(View v) {
			activity.sexText.setText("女");
		}
	}
