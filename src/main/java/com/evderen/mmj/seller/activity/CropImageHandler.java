package com.evderen.mmj.seller.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Created without a looper argument, so messages run on the thread that built it; view changes
 * here must stay on that thread.
 */
final class CropImageHandler extends Handler {
    final CropImageActivity activity;

    CropImageHandler(CropImageActivity cropImageActivity) {
        this.activity = cropImageActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        // 2000 shows the loading view, 2001 cancels a pending show and hides it
        switch (message.what) {
            case 2000:
                this.activity.progressBar.setVisibility(View.VISIBLE);
                return;
            case 2001:
                // Dropping any queued 2000 first keeps a delayed show from bringing the loading
                // view back after it was hidden.
                this.activity.handler.removeMessages(2000);
                // INVISIBLE, so the loading view keeps its layout space.
                this.activity.progressBar.setVisibility(View.INVISIBLE);
                return;
            default:
                return;
        }
    }
}
