/*
 * Handles the edit and delete actions from WaterFallAdapter. Edit opens IssueSaleAuctionActivity
 * for the given goods code, and delete posts that code to the works-delete endpoint.
 */
package com.evderen.mmj.seller.activity;

import android.content.Intent;

import com.evderen.mmj.seller.adapter.WaterFallAdapter;
import com.evderen.mmj.seller.model.BaseResult;
import com.evderen.mmj.seller.net.ApiClient;
import com.evderen.mmj.seller.net.RequestParams;

final class MyCollectionItemActionListener implements WaterFallAdapter.OnModifyListener {
  private final MyCollectionActivity activity;

  MyCollectionItemActionListener(MyCollectionActivity activity) {
    this.activity = activity;
  }

  @Override public void onModify(String goodscode) {
    Intent intent=new Intent(activity.context,IssueSaleAuctionActivity.class);
    intent.putExtra("goodscode",goodscode);
    // updateGoodsType tells IssueSaleAuctionActivity to work on the existing item named by
    // goodscode.
    intent.putExtra("type", IssueSaleAuctionActivity.updateGoodsType);
    activity.startActivity(intent);
  }

  @Override public void onDelete(String goodscode) {
    // The call is tagged with the activity's hashCode and parses a BaseResult. The server
    // parameter is named goodcode.
    ApiClient.getInstance(activity.context).sendRequest(null, "/app/works/delete", activity.hashCode(), new RequestParams().put("goodcode",goodscode), BaseResult.class, false);
  }
}
