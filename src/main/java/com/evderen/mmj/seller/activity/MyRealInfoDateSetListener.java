/*
 * Writes the date picked in the dialog into the activity's birthday text as year-month-day.
 */
package com.evderen.mmj.seller.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class MyRealInfoDateSetListener implements DatePickerDialog.OnDateSetListener {
		private final MyRealInfoActivity activity;

	MyRealInfoDateSetListener(MyRealInfoActivity activity) {
			this.activity=activity;
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// DatePicker months start at zero, and no zero padding is added, so month 0 and day 5
			// give …-1-5.
			String date = year + "-" + (month + 1) + "-" + day;
			activity.birthdayText.setText(date);
		}

	}
