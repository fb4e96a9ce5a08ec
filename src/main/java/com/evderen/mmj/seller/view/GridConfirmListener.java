/*
 * Applies the grid dialog's selection. It reads the static DialogUtils.selectedItems list and,
 * depending on the host, either writes the names into RegisterInfoActivity or hands the list to
 * the user center fragment, then dismisses.
 */
package com.evderen.mmj.seller.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.evderen.mmj.seller.activity.MainActivity;
import com.evderen.mmj.seller.activity.RegisterInfoActivity;
import com.evderen.mmj.seller.fragment.UserCenterFragment;
import com.evderen.mmj.seller.model.IdentifyOrHobbyBean;

import java.util.List;

// 确认选择身份或爱好
final class GridConfirmListener implements android.view.View.OnClickListener {

    final Context context;
    final int type;
    final List list;
    final Dialog dialog;




    GridConfirmListener(Context context, int i, List list, Dialog dialog) {
        this.context = context;
    type = i;
    this.list = list;
    this.dialog = dialog;
    }

    // 此处有更新用户信息数据的代码,需要区分是在哪里设置的数据
    @Override
    public final void onClick(View view) {
        // In RegisterInfoActivity, type 1 fills the identity text and list and type 2 the hobby
        // text and list; any other type changes nothing.
        if(context instanceof RegisterInfoActivity){
            RegisterInfoActivity activity= (RegisterInfoActivity) context;

            List selectedItems = DialogUtils.selectedItems;
            int type = this.type;

        StringBuffer buff = new StringBuffer();
        // An empty selection leaves the activity's text and lists unchanged. Each name is followed
        // by two spaces, so A and B give "A  B  ".
        if (selectedItems.size() > 0) {
            for (int i = 0; i < selectedItems.size(); i++) {
                buff.append(((IdentifyOrHobbyBean) selectedItems.get(i)).getName() + "  ");
            }
            if (type == 1) {
                activity.identifyTextView.setText(buff);
                // The activity keeps a reference to the shared list itself, which the next
                // showGridDialog replaces with a new list instead of clearing it.
                activity.selectedIdentities = selectedItems;
            } else if (type == 2) {
                activity.hobbyTextView.setText(buff);
                activity.selectedHobbies = selectedItems;
            }
        }
        }else if(context instanceof MainActivity){
            ((UserCenterFragment) ((MainActivity) context).findFragment("main_center")).submitSelection(DialogUtils.selectedItems, type);
        }

        dialog.dismiss();
        }


}
