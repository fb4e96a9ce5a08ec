/*
 * When run, starts IssueFragment's entry animation for its auction, sale and issue buttons,
 * passing the root view's current height to each animateIn call.
 */
package com.evderen.mmj.seller.fragment;

final class IssueButtonsLayoutTask implements Runnable {

    final IssueFragment fragment;
  IssueButtonsLayoutTask(IssueFragment i) {
    this.fragment = i;
  }

  @Override
  public final void run() {
    int h = this.fragment.rootView.getHeight();
    this.fragment.animateIn(this.fragment.btnAuction, h);
    this.fragment.animateIn(this.fragment.btnSale, h);
      this.fragment.animateIn(this.fragment.btnIssue, h);
  }

}
