/*
 * Dismisses the activity's confirmation dialog on click. This relies on loadingDialog having been
 * created first, as the toggle listener does.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

final class MyRealInfoDismissClickListener implements View.OnClickListener {
	private final MyRealInfoActivity activity;

	MyRealInfoDismissClickListener(MyRealInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadingDialog.dismiss();

	}

}
