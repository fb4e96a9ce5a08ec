/*
 * Send-to-auction button on the collection screen. It gathers the goodscode of each item in
 * allItems into filterTypes. With no specialId it opens SendAuctionActivity with those codes;
 * otherwise it posts them straight to the server through sendMySent. An empty allItems shows the
 * select_goods toast and sends nothing.
 */
package com.evderen.mmj.seller.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.model.WaterFallResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.util.ToastUtil;

final class MyCollectionSendAuctionClickListener implements View.OnClickListener {
    final MyCollectionActivity activity;

    MyCollectionSendAuctionClickListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if(this.activity.allItems.size() > 0) {
            // filterTypes is rebuilt on every click and kept on the activity, in allItems order.
            // For example, items A and B give [codeA, codeB].
            this.activity.filterTypes = new String[this.activity.allItems.size()];

            for(int i = 0; i < this.activity.allItems.size(); ++i) {
                String goodsCode = ((WaterFallResult.WaterFallBean)this.activity.allItems.get(i)).goodscode;
                this.activity.filterTypes[i] = goodsCode;
            }

            // A null or empty specialId opens SendAuctionActivity. Otherwise the loading view is
            // shown and the request carries the single specialId, tagged with the activity's
            // hashCode so the reply can be matched.
            if(TextUtils.isEmpty(this.activity.specialId)) {
                Intent intent = new Intent(this.activity, SendAuctionActivity.class);
                intent.putExtra("goodscodes", this.activity.filterTypes);
                this.activity.startActivity(intent);
            } else {
                this.activity.loadingView.show();
                String[] specialIds = new String[]{this.activity.specialId};
                ApiClient.getInstance(this.activity.context).sendMySent(this.activity.hashCode(), this.activity.filterTypes, specialIds, null);
            }
        } else {
            ToastUtil.showColoredToast(this.activity, this.activity.getString(R.string.select_goods), 3);
        }

    }
}
