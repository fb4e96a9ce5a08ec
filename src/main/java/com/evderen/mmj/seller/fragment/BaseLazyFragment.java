/*
 * Defers a fragment's data load until both its activity has been created and it has first been
 * shown to the user, then calls the overridable lazyLoad hook. tryLazyLoad is the shared gate:
 * whichever of those two events comes first only arms it, and the other one triggers the load.
 */
package com.evderen.mmj.seller.fragment;

import android.os.Bundle;

public abstract class BaseLazyFragment extends BaseFragment {
    private static final String TAG = BaseLazyFragment.class.getSimpleName();
    private boolean firstResume = true;
    private boolean firstVisible = true;
    private boolean firstHide = true;
    private boolean dataLoaded;

    public BaseLazyFragment() {
    }

    // Loads only on the second call: once the activity is created and once the fragment is visible
    private synchronized void tryLazyLoad() {
        // Every call after the first also reaches lazyLoad, so a repeated onActivityCreated loads
        // again.
        if (this.dataLoaded) {
            this.lazyLoad();
        } else {
            this.dataLoaded = true;
        }

    }

    /**
     * Empty by default; subclasses override it with their loading work.
     */
    public void lazyLoad() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.tryLazyLoad();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.getUserVisibleHint();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.firstResume) {
            this.firstResume = false;
        } else {
            this.getUserVisibleHint();
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Only the first true hint counts, so returning to the page later does not load again.
            if (this.firstVisible) {
                this.firstVisible = false;
                this.tryLazyLoad();
            }
        } else if (this.firstHide) {
            this.firstHide = false;
        }

    }
}
