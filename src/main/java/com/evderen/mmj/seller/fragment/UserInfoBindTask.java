/*
 * Deferred task that binds the fetched user info to the user-center views by calling tryLazyLoad.
 */
package com.evderen.mmj.seller.fragment;

final class UserInfoBindTask implements Runnable {
    final UserCenterFragment fragment;
    UserInfoBindTask(UserCenterFragment inst) {
        fragment = inst;
    }

    @Override public final void run() {
        fragment.tryLazyLoad();
    }
}
