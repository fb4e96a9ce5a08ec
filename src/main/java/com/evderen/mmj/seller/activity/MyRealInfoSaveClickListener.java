/*
 * Saves the profile on click by passing the activity to the static
 * MyRealInfoActivity.saveUserInfo, which does all the work.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

final class MyRealInfoSaveClickListener implements View.OnClickListener {
		private final MyRealInfoActivity activity;

	MyRealInfoSaveClickListener(MyRealInfoActivity activity) {
			this.activity=activity;
		}

		@Override
		public void onClick(View v) {
			MyRealInfoActivity.saveUserInfo(activity);
		}
	}
