/*
 * Finishes the picker with RESULT_OK and the picked paths under the "images" extra.
 */
package com.evderen.mmj.seller.view.albumSelectImage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/** Returns the picked paths as the "images" extra. */
final class DoneClickListener implements View.OnClickListener {
    final SelectImageActivity activity;

    DoneClickListener(SelectImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        // Copies the static selection into a new ArrayList, which the extra requires, so later
        // changes to the selection do not reach the result.
        data.putStringArrayListExtra("images", new ArrayList<>(SelectImageActivity.selectedImages));
        // The result must be set before finish to reach the caller.
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
