/*
 * Host object given to IssueFragment. It holds the MainActivity and declares no methods of its
 * own.
 */
package com.evderen.mmj.seller.activity;

import com.evderen.mmj.seller.fragment.IssueFragment;

final class MainIssueFragmentListener implements IssueFragment.Host {
    final MainActivity activity;

    MainIssueFragmentListener(MainActivity activity) {
        this.activity = activity;
    }
}
