/*
 * Closes MyDeliveryHistoryActivity on any click by calling finish, which returns to the activity
 * beneath it.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

final class MyDeliveryHistoryBackListener implements View.OnClickListener{
		private final MyDeliveryHistoryActivity activity;
		MyDeliveryHistoryBackListener(MyDeliveryHistoryActivity activity){
			this.activity=activity;
		}
		@Override
		public void onClick(View v) {
			activity.finish();
		}}
