/*
 * Toggles the exit-notice dialog. A click hides the dialog if it is showing; otherwise the dialog
 * is created once and shown.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.view.ConfirmDialog;

final class MyRealInfoDialogToggleListener implements View.OnClickListener {
		private final MyRealInfoActivity activity;

	MyRealInfoDialogToggleListener(MyRealInfoActivity activity) {
			this.activity=activity;
		}

		@Override
		public void onClick(View v) {
			if(activity.loadingDialog!=null&&activity.loadingDialog.isShowing()){
				activity.loadingDialog.dismiss();
			}else{
			// The dialog is built lazily and then reused. Its first listener only dismisses it,
			// and its second dismisses it and finishes the activity.
			if(activity.loadingDialog==null){
				activity.loadingDialog = new ConfirmDialog(activity,
						activity.getString(R.string.exit_notice),
						"",
						activity.getString(R.string.confirm),
						activity.getString(R.string.cancel),
						new MyRealInfoDismissClickListener(activity),
						new MyRealInfoExitClickListener(activity));
				}
			activity.loadingDialog.show();
			}
		}
	}
