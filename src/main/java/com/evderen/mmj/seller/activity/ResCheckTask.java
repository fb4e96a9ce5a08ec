/*
 * Runnable that starts a new thread running ResVerifyTask, which reaches the activity through this
 * task.
 */
package com.evderen.mmj.seller.activity;

final class ResCheckTask implements Runnable {
    final UpdateResDialogActivity activity;

    ResCheckTask(UpdateResDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        new Thread(new ResVerifyTask(this)).start();
    }
}
