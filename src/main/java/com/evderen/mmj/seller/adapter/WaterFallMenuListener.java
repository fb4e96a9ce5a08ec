/*
 * Shared click handler for every card's dot menu. It reads the bean from the tapped view's tag and
 * opens a two-choice dialog labelled modify and delete. Each choice gets a handler that holds the
 * item and reaches the adapter's modifyCallback through this listener's adapter field.
 */
package com.evderen.mmj.seller.adapter;

import android.view.View;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.model.WaterFallResult;
import com.evderen.mmj.seller.view.DialogUtils;

final class WaterFallMenuListener implements View.OnClickListener{

    final WaterFallAdapter adapter;
    WaterFallMenuListener(WaterFallAdapter adapter) {
        this.adapter = adapter;
    }
    @Override
    public void onClick(View v) {
        // The cast relies on WaterFallAdapter tagging each dot with its WaterFallBean before
        // attaching this listener.
        WaterFallResult.WaterFallBean item = (WaterFallResult.WaterFallBean) v.getTag();
        DialogUtils.showPhotoDialog(adapter.activity
                , adapter.activity.getString(R.string.modify)
                , adapter.activity.getString(R.string.delete)
                , new ModifyClickListener(this, item)
                , new DeleteClickListener(this, item));
    }
}
