package com.evderen.mmj.seller.view.refresh;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

/**
 * Indicator drawn by a RefreshDrawableOwner in the gap above its dragged child. start() runs while
 * refreshing, stop() ends it.
 */
public abstract class BaseRefreshDrawable extends Drawable implements Animatable {
    private final RefreshDrawableOwner owner;

    public BaseRefreshDrawable(RefreshDrawableOwner owner) {
        this.owner = owner;
    }

    public Context getContext() {
        return owner.getContext();
    }

    /** Pull progress: 1 means the child has reached the owner's final offset. */
    public abstract void setProgress(float progress);

    /** The child moved by offset px; the indicator moves with it. */
    public abstract void moveBy(int offset);

    public abstract void setColorSchemes(int[] colors);

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
