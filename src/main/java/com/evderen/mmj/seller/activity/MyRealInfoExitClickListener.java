/*
 * Dismisses the confirmation dialog and then finishes MyRealInfoActivity. The dialog is closed
 * before the window that owns it goes away.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

final class MyRealInfoExitClickListener implements View.OnClickListener {
		private final MyRealInfoActivity activity;

	MyRealInfoExitClickListener(MyRealInfoActivity activity) {
			this.activity=activity;
		}

		@Override
		public void onClick(View v) {
			activity.loadingDialog.dismiss();
			activity.finish();
		}
		
	}
