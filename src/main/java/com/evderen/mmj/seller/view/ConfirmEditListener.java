/*
 * Confirm handler for the edit dialog: reads the typed text and, when the context is a
 * MainActivity, passes the text and field type to the fragment registered under "main_center",
 * then closes the dialog.
 */
package com.evderen.mmj.seller.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.evderen.mmj.seller.activity.MainActivity;
import com.evderen.mmj.seller.fragment.UserCenterFragment;

final class ConfirmEditListener implements android.view.View.OnClickListener {
    final Context context;
    final EditText editText;
    final int type;
    final Dialog dialog;


    ConfirmEditListener(Context context, EditText editText, int i, Dialog dialog) {
        this.context = context;
        this.editText = editText;
        type = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {

        if (context instanceof MainActivity) {
            String text = editText.getText().toString();
            ((UserCenterFragment) ((MainActivity) context).findFragment("main_center")).updateProfileField(text, type);
        }
        // Dismissal runs for any context, so a host that is not a MainActivity only closes the
        // dialog.
        dialog.dismiss();
    }
}
