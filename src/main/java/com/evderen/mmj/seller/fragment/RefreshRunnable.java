/*
 * Wraps MessageFragment.refreshBadges in a Runnable so that a handler or view can run it later.
 */
package com.evderen.mmj.seller.fragment;

final class RefreshRunnable implements Runnable {
  final MessageFragment fragment;

  RefreshRunnable(MessageFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    fragment.refreshBadges();
  }
}
