/*
 * Dialog choice that opens IssueSaleAuctionActivity with the type extra set to onlyAddType. It
 * uses the collection activity's context, reached through the parent add listener.
 */
package com.evderen.mmj.seller.activity;

import android.content.Intent;
import android.view.View;

final class MyCollectionSaleAuctionClickListener implements View.OnClickListener {
    final MyCollectionAddClickListener parent;

    MyCollectionSaleAuctionClickListener(MyCollectionAddClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.parent.activity.context, IssueSaleAuctionActivity.class);
        intent.putExtra("type", IssueSaleAuctionActivity.onlyAddType);
        this.parent.activity.startActivity(intent);
    }
}
