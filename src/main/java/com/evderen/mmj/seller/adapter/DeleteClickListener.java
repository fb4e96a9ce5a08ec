/*
 * Dialog choice handler that reports deleting one water-fall item, by its goods code, to the
 * adapter's modifyCallback, reached through the menu listener that created it.
 */
package com.evderen.mmj.seller.adapter;

import android.view.View;

import com.evderen.mmj.seller.model.WaterFallResult;

final class DeleteClickListener implements View.OnClickListener{

    final WaterFallResult.WaterFallBean item;
    final WaterFallMenuListener menu;

    DeleteClickListener(WaterFallMenuListener menu, WaterFallResult.WaterFallBean item) {
        this.menu = menu;
        this.item = item;
    }
    @Override
    public void onClick(View v) {
        // If no callback is registered, the tap does nothing instead of throwing.
        if (menu.adapter.modifyCallback != null) {
            menu.adapter.modifyCallback.onDelete(item.goodscode);
        }
    }

}
