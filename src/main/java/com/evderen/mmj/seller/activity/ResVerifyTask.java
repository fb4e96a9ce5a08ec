/*
 * Installs the downloaded resource zip through AssetLoader, then reports to the activity's
 * handler: message 4 when installAssets returns 1, otherwise message 3, which cancels the update.
 */
package com.evderen.mmj.seller.activity;

import com.evderen.mmj.seller.util.AssetLoader;

final class ResVerifyTask implements Runnable {
    final ResCheckTask task;

    ResVerifyTask(ResCheckTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        int flag = AssetLoader.getInstance().installAssets(task.activity.context, task.activity.zipPath);
        if (flag != 1) {
            task.activity.handler.sendEmptyMessage(3);
        } else {
            task.activity.handler.sendEmptyMessage(4);
        }
    }
}
