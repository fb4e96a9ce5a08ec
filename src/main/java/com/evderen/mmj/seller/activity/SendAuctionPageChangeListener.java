/*
 * Keeps the tab RadioGroup in step with swipes of the ViewPager: page 0 checks rb_special and page
 * 1 checks rb_company, while any other position leaves the tabs unchanged.
 */
package com.evderen.mmj.seller.activity;

import android.support.v4.view.ViewPager;

import com.evderen.mmj.seller.R;

final class SendAuctionPageChangeListener implements ViewPager.OnPageChangeListener {
    final SendAuctionActivity activity;

    SendAuctionPageChangeListener(SendAuctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                // If SendAuctionTypeCheckedListener is set on tabGroup, this check sends it back
                // to the same page, keeping tabs and pages consistent.
                activity.tabGroup.check(R.id.rb_special);
                break;
            case 1:
                activity.tabGroup.check(R.id.rb_company);
                break;
        }
    }
}
