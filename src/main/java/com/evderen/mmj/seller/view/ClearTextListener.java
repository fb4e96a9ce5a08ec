/*
 * Empties the bound edit field on click; showEditDialog attaches it to the clear area beside the
 * input.
 */
package com.evderen.mmj.seller.view;

import android.view.View;
import android.widget.EditText;

final class ClearTextListener implements android.view.View.OnClickListener {
    final EditText editText;

    ClearTextListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onClick(View v) {
        editText.setText("");
    }
}
