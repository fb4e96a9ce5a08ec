/*
 * Keeps the shared DialogUtils.selectedItems list in step with one checkbox in a tag grid. It caps
 * the selection at the adapter's columns value and keeps at least one item selected. When a change
 * would break either limit, it sets the checkbox back instead of changing the list.
 */
package com.evderen.mmj.seller.view;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evderen.mmj.seller.model.IdentifyOrHobbyBean;

/**
 * 选择感兴趣的标签的时候
 *
 */
final class IdentifyCheckListener implements CompoundButton.OnCheckedChangeListener {

    final DialogUtils.IdentifyGridAdapter identifyGridAdapter;
    final CheckBox cb;
    final IdentifyOrHobbyBean identifyHobbyBean;
    final int position;

    IdentifyCheckListener(DialogUtils.IdentifyGridAdapter identifyGridAdapter, CheckBox cb, IdentifyOrHobbyBean tag, int position) {
        this.identifyGridAdapter = identifyGridAdapter;
        this.cb = cb;
        this.identifyHobbyBean = tag;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean arg1) {
        // arg1 is the new checked state that the user just requested.
        if (arg1) {
            // 当需要选择标签的时候，判断用户选择的标签是否已达上限，如果达到就不能继续选择标签
            if (DialogUtils.selectedItems.size() < identifyGridAdapter.columns) {// 选择数小于上限则可选
                cb.setChecked(true);
                // The bound bean takes its name and id from the adapter item at this position
                // before it is added.
                identifyHobbyBean.setName(((IdentifyOrHobbyBean) identifyGridAdapter.items.get(position)).getName());
                identifyHobbyBean.setId(((IdentifyOrHobbyBean) identifyGridAdapter.items.get(position)).getId());
                // The contains check depends on the bean's equals, so a duplicate check does not
                // add the same item twice.
                if (!DialogUtils.selectedItems.contains(identifyHobbyBean)) {
                    DialogUtils.selectedItems.add(identifyHobbyBean);
                }
            } else {
                cb.setChecked(false);
            }
        } else {// 取消选择改选标签
            // With exactly one item left, the uncheck is undone, so the list never becomes empty
            // through this listener.
            if (DialogUtils.selectedItems.size() > 1) {
                cb.setChecked(false);

                for (int i = 0; i < DialogUtils.selectedItems.size(); i++) {
                    // Entries are matched by id against the adapter item, not by object identity.
                    if (DialogUtils.selectedItems.get(i).getId().equals(((IdentifyOrHobbyBean) identifyGridAdapter.items.get(position)).getId())) {
                        DialogUtils.selectedItems.remove(i);
                    }
                }
            } else {
                cb.setChecked(true);
            }
        }
    }
}
