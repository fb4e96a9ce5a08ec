/*
 * Runnable that calls bindUserInfo on UserCenterOtherActivity each time it runs.
 */
package com.evderen.mmj.seller.activity;

final class UserCenterRefreshTask implements Runnable {
    final UserCenterOtherActivity activity;

    UserCenterRefreshTask(UserCenterOtherActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.bindUserInfo();
    }
}
