/*
 * Dialog choice that opens MyDeliveryHistoryActivity. It reaches the collection activity through
 * the parent add listener, and the collection screen stays open beneath the new one.
 */
package com.evderen.mmj.seller.activity;

import android.content.Intent;
import android.view.View;

final class MyCollectionDeliveryHistoryClickListener implements View.OnClickListener {
    final MyCollectionAddClickListener parent;

    MyCollectionDeliveryHistoryClickListener(MyCollectionAddClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.parent.activity, MyDeliveryHistoryActivity.class);
        this.parent.activity.startActivity(intent);
    }
}
