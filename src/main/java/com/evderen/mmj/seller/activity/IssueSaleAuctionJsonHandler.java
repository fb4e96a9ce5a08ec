/*
 * Bridge handler for the auction attribute web page. It stores the object that a page script sends
 * into the activity's extraData, read as a JSONObject.
 */
package com.evderen.mmj.seller.activity;

import com.evderen.mmj.seller.extrenweb.WVJBWebViewClient;

import org.json.JSONObject;

final class IssueSaleAuctionJsonHandler implements WVJBWebViewClient.WVJBHandler {
    final IssueSaleAuctionActivity.AuctionWebViewClient holder;
    final IssueSaleAuctionActivity activity;

    IssueSaleAuctionJsonHandler(IssueSaleAuctionActivity.AuctionWebViewClient holder, IssueSaleAuctionActivity activity) {
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public final void request(Object data, WVJBWebViewClient.WVJBResponseCallback callback) {

        // A payload that is not a JSONObject throws ClassCastException. The exception is caught
        // and printed, and extraData keeps its old value. No response is sent through the
        // callback.
        try {
            this.holder.activity.extraData = (JSONObject)data;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
