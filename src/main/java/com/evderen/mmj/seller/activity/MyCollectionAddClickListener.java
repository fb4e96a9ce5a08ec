/*
 * Add button on the collection screen. It opens DialogUtils.showPhotoDialog with the addCollection
 * and my_delivery_history labels and two choice listeners. Both listeners are built around this
 * one and reach the activity through it.
 */
package com.evderen.mmj.seller.activity;

import android.view.View;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.view.DialogUtils;

final class MyCollectionAddClickListener implements View.OnClickListener {
    final MyCollectionActivity activity;

    MyCollectionAddClickListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        DialogUtils.showPhotoDialog(this.activity, this.activity.getString(R.string.addCollection), this.activity.getString(R.string.my_delivery_history), new MyCollectionSaleAuctionClickListener(this), new MyCollectionDeliveryHistoryClickListener(this));
    }
}
