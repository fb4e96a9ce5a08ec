/*
 * Maps the checked tab to a pager page and tabIndex: rb_special gives 0 and rb_company gives 1.
 * Any other id changes neither of them, but the search reset that follows still runs.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.evderen.mmj.seller.R;

final class SendAuctionTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final SendAuctionActivity activity;

    SendAuctionTypeCheckedListener(SendAuctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_special:
                activity.viewPager.setCurrentItem(0);
                activity.tabIndex = 0;
                break;
            case R.id.rb_company:
                activity.viewPager.setCurrentItem(1);
                activity.tabIndex = 1;
                break;
        }

        // Every tab switch clears the search text. hideSearchBar runs again only while the
        // search bar is visible.
        activity.searchEdit.setText("");
        if (activity.searchLayout.getVisibility() == View.VISIBLE) {
            activity.hideSearchBar();
        }
    }
}
