/*
 * Forwards one setting's checkbox change to SettingListActivity. It calls enableRight when the box
 * is checked and disableRight when it is cleared, each time with the setting's rightid and the
 * adapter's type. In any other activity, nothing happens.
 */
package com.evderen.mmj.seller.adapter;

import android.widget.CompoundButton;

import com.evderen.mmj.seller.activity.SettingListActivity;
import com.evderen.mmj.seller.model.SettingListBean;

final class SettingCheckListener implements CompoundButton.OnCheckedChangeListener{

    /**
     * This field holds the adapter, which supplies both the activity to notify and the type value
     * that is sent with each change.
     */
    final SettingListAdapter adapter;
    final SettingListBean setting;

    SettingCheckListener(SettingListAdapter adapter, SettingListBean setting) {
        this.adapter = adapter;
        this.setting = setting;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // The instanceof check lets the adapter be hosted by another activity without a
            // ClassCastException; the change is just not reported there.
            if (adapter.activity instanceof SettingListActivity) {
                ((SettingListActivity) adapter.activity).enableRight(setting.rightid, adapter.type);
            }
        } else {
            if (adapter.activity instanceof SettingListActivity) {
                ((SettingListActivity) adapter.activity).disableRight(setting.rightid, adapter.type);
            }
        }
    }

}
