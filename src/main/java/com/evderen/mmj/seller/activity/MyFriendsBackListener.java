/*
 * Finishes MyFriendsActivity when the attached view is clicked. The clicked view is not examined.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

final class MyFriendsBackListener implements View.OnClickListener {
		private final MyFriendsActivity activity;

	MyFriendsBackListener(MyFriendsActivity activity) {
			this.activity=activity;
		}

		@Override
		public void onClick(View arg0) {
			activity.finish();
		}
	}
