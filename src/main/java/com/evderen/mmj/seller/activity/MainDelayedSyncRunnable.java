/*
 * Runs five seconds after the sync service binds. It calls startSync(false) only if syncBinder is
 * still set, because onServiceDisconnected may have cleared it in the meantime.
 */
package com.evderen.mmj.seller.activity;

final class MainDelayedSyncRunnable implements Runnable {
    final MainServiceConnection parent;

    MainDelayedSyncRunnable(MainServiceConnection parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        if(this.parent.activity.syncBinder != null) {
            this.parent.activity.syncBinder.startSync(false);
        }

    }
}
