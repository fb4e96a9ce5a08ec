/*
 * Relays invalidate and schedule callbacks from a child drawable to the RefreshProgressDrawable it
 * wraps, so that the child's redraw and timing requests go out through that drawable's own
 * callback.
 */
package com.evderen.mmj.seller.view.refresh;

import android.graphics.drawable.Drawable;

final class DrawableCallbackAdapter implements Drawable.Callback {
    final RefreshProgressDrawable view;

    DrawableCallbackAdapter(RefreshProgressDrawable view) {
        super();
        this.view = view;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        view.invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        view.scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        view.unscheduleSelf(what);
    }
}
