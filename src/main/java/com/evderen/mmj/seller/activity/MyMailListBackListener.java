/*
 * Closes MyMailListActivity by calling finish whenever the attached view is clicked, whatever view
 * is passed.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

final class MyMailListBackListener implements View.OnClickListener {
		private final MyMailListActivity activity;

	MyMailListBackListener(MyMailListActivity activity) {
			this.activity=activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
