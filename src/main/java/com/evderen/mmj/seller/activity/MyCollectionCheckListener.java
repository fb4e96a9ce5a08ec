/*
 * Keeps the activity's allItems selection in step with check toggles from WaterFallAdapter by
 * adding or removing the item found at the toggled position in items.
 */
package com.evderen.mmj.seller.activity;

import com.evderen.mmj.seller.adapter.WaterFallAdapter;

final class MyCollectionCheckListener implements WaterFallAdapter.OnToggleListener {
  private final MyCollectionActivity activity;

  MyCollectionCheckListener(MyCollectionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onToggle(int position, boolean isChecked) {

    if(isChecked){
      activity.allItems.add(activity.items.get(position));
    }else{
      // remove drops only the first equal element, so an item added twice stays in once.
      activity.allItems.remove(activity.items.get(position));
    }
  }
}
