/*
 * Draws a pull-to-refresh indicator from four bitmaps, and a state field chooses which images
 * appear and whether they slide or spin. Progress comes from setProgress or from the simulated
 * value that run() raises while running. It goes through updateState to pick the state. draw()
 * then renders that state inside a size-by-size square shifted by offsetY, and the sliding states
 * move on to their next state from inside draw(). Nothing is drawn while state is still 0, until
 * start() or setProgress() sets it. stop() removes the pending tick and returns to IDLE.
 */
package com.evderen.mmj.seller.view.refresh;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.util.TypedValue;

import com.evderen.mmj.seller.R;

/************************************************
 * 带逐帧动画的Drawable
 ************************************************/
final class RefreshAnimationDrawable extends BaseRefreshDrawable implements Runnable {

    /**
     * The constants start at 1, so the field's default of 0 can mean "not yet set", which draw()
     * checks for.
     */
    static final class AnimationState {
        public static final int IDLE         = 1;
        public static final int FIRST_PHASE  = IDLE         + 1;
        public static final int PULL_DOWN    = FIRST_PHASE  + 1;
        public static final int PULL_UP      = PULL_DOWN    + 1;
        public static final int SECOND_PHASE = PULL_UP      + 1;
        public static final int ROTATING     = SECOND_PHASE + 1;
        public static final int LAST_PHASE   = ROTATING     + 1;

        /** 所有状态. */
        private static final int[] STATES = {
                IDLE,
                FIRST_PHASE,
                PULL_DOWN,
                PULL_UP,
                SECOND_PHASE,
                ROTATING,
                LAST_PHASE
        };

        /**
         * 查询所有状态.
         * @return all of the possible states
         */
        public static int[] getAllStates() {
            // Returns a copy, so callers cannot change the shared array.
            return STATES.clone();
        }

        protected AnimationState() {

        }
    }

    /** 过渡动画的位移. */
    int phaseOffset;
    /** 动画的状态. */
    int state;

    /** The animation handler. */
    private Handler handler = new Handler();
    /** 模拟的进度值, 每次刷新递增. */
    private int elapsed;
    /** 动画是否在运行. */
    private boolean running;
    /** 动画的方向. */
    private int direction = 0;

    /**
     * Spin angle of the second image in degrees, raised by 15 each SECOND_PHASE frame and kept at
     * or below 360.
     */
    private int rotation;

    /**
     * Vertical translation for the whole drawing. It starts above the bounds and moveBy() adds to
     * it.
     */
    private int offsetY;

    private Resources resources;

    private int size;

    private Bitmap mainBitmap;
    private Bitmap oneBitmap;
    private Bitmap twoBitmap;
    private Bitmap threeBitmap;

    private Rect mainRect;
    private Rect topRect;
    private Rect bottomRect;
    private Rect extraRect;

    /**
     * Last value passed to setProgress, scaled by 10000. updateState compares new values against
     * it to tell the pull direction.
     */
    private float progress;

    private int maxOffset;

    /**
     * ROTATING and LAST_PHASE are never left here. A value of 0..7500 gives FIRST_PHASE and
     * exactly 10000 gives SECOND_PHASE. Other values start PULL_UP when progress rose by at least
     * 100 since the stored value, or PULL_DOWN when it fell, each time resetting phaseOffset so
     * the slide begins at zero. direction keeps a second move the same way from restarting the
     * slide. Example: stored 7400, then 8000 with direction 0, gives PULL_UP and direction 1.
     */
    private void updateState(int progress) {
        if (state == AnimationState.ROTATING || state == AnimationState.LAST_PHASE) {
            return;
        }

        if (progress >= 0 && progress <= 7500) {
            state = AnimationState.FIRST_PHASE;
            return;
        } else if (progress == 10000) {
            state = AnimationState.SECOND_PHASE;
            return;
        }

        if ((state != AnimationState.PULL_UP || state != AnimationState.PULL_DOWN)
                && !(Math.abs(this.progress - progress) < 100)
                ) {
            if (this.progress < progress) {
                if (state != AnimationState.PULL_UP
                        && (direction != 1)
                        ) {
                    direction = 1;
                    phaseOffset = 0;
                    state = AnimationState.PULL_UP;

                }
            } else if (state != AnimationState.PULL_DOWN
                    && (direction != 0)
                    ) {
                phaseOffset = 0;
                direction = 0;

                state = AnimationState.PULL_DOWN;

            }
        }
    }

    /**
     * The square is 50 dp, and offsetY starts it fully above by half the leftover space. With size
     * 150 px and a final offset of 300 px, offsetY is -225; after moves totalling 300 px it is 75,
     * centred in the 300 px gap.
     */
    public RefreshAnimationDrawable(Context context, RefreshDrawableOwner owner) {
        super(owner);
        resources = getContext().getResources();

        size = dpToPx(50);
        offsetY = -size - (owner.getFinalOffset() - size) / 2;

        maxOffset = (owner.getFinalOffset() + size) / 2;

        mainBitmap = BitmapFactory.decodeResource(resources, R.mipmap.mj_reflsh_main);
        oneBitmap = BitmapFactory.decodeResource(resources, R.mipmap.mj_reflsh_one);
        twoBitmap = BitmapFactory.decodeResource(resources, R.mipmap.mj_reflsh_two);
        threeBitmap = BitmapFactory.decodeResource(resources, R.mipmap.mj_reflsh_three);

        mainRect = new Rect();
        mainRect.left = 0;
        mainRect.right = mainBitmap.getWidth();

        topRect = new Rect();
        topRect.left = 0;
        topRect.right = oneBitmap.getWidth();

        bottomRect = new Rect();
        bottomRect.left = 0;
        bottomRect.right = oneBitmap.getWidth();

        extraRect = new Rect();
        extraRect.left = 0;
        extraRect.right = oneBitmap.getWidth();

    }

    /**
     * Uses the display density and truncates the result, so 5 dp at density 3 gives 15 px.
     */
    private int dpToPx(int dp) {
        Resources r = getContext().getResources();
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }

    /**
     * 0.5 becomes 5000, and 1.0 gives the SECOND_PHASE value 10000. updateState runs before the
     * new value is stored because it compares against the old one.
     */
    @Override
    public void setProgress(float progress) {
        progress *= 10000f;

        progress = (int) progress;

        updateState((int) progress);

        this.progress = progress;

    }

    /**
     * Shifts accumulate: a negative offset moves the drawing up.
     */
    @Override
    public void moveBy(int offset) {
        offsetY += offset;

        invalidateSelf();
    }

    /**
     * Colors are ignored, and the bitmaps are drawn unchanged.
     */
    @Override
    public void setColorSchemes(int[] colors) {

    }

    @Override
    public void draw(Canvas canvas) {

        // 状态尚未设置时不绘制
        if (state == 0) {
            return;
        }

        Rect bounds = getBounds();

        // Every image is drawn under the offsetY translation, which the final restore() undoes.
        canvas.save();
        canvas.translate(0, offsetY);

        // Bounds set by setBounds below have width 2*(size/2), so this centring term works out to
        // 0 and the image starts at bounds.left.
        mainRect.left = bounds.left + (size - bounds.width()) / 2;
        mainRect.top = bounds.top;
        mainRect.right = mainRect.left + size;
        mainRect.bottom = mainRect.top + size;

        canvas.drawBitmap(mainBitmap, null, mainRect, null);

        bounds = getBounds();

        switch (state) {
            // The first image rises out of the square while the second rises in from below, 5 dp
            // per frame. At density 3 that is 15 px steps up to 150 px: ten drawn frames, then the
            // switch to SECOND_PHASE on the eleventh.
            case AnimationState.PULL_UP : {
                topRect.left = bounds.left + (size - bounds.width()) / 2;
                topRect.top = bounds.top - phaseOffset;
                topRect.right = topRect.left + size;
                topRect.bottom = topRect.top + size;

                bottomRect.left = bounds.left + (size - bounds.width()) / 2;
                bottomRect.top = bounds.bottom - phaseOffset;
                bottomRect.right = bottomRect.left + size;
                bottomRect.bottom = bottomRect.top + size;

                if (phaseOffset < dpToPx(50)) {
                    canvas.save();
                    canvas.drawBitmap(oneBitmap, null, topRect, null);
                    canvas.drawBitmap(twoBitmap, null, bottomRect, null);
                    canvas.restore();
                } else {
                    state = AnimationState.SECOND_PHASE;
                }

                phaseOffset += dpToPx(5);
                if (phaseOffset > dpToPx(50)) {
                    phaseOffset = dpToPx(50);
                }


            } break;
            // Reverse slide: the first image comes down from one size above while the second moves
            // down and out, ending in FIRST_PHASE.
            case AnimationState.PULL_DOWN : {
                topRect.left = bounds.left + (size - bounds.width()) / 2;
                topRect.top = bounds.top - size + phaseOffset;
                topRect.right = topRect.left + size;
                topRect.bottom = topRect.top + size;

                bottomRect.left = bounds.left + (size - bounds.width()) / 2;
                bottomRect.top = bounds.bottom + phaseOffset;
                bottomRect.right = bottomRect.left + size;
                bottomRect.bottom = bottomRect.top + size;

                if (phaseOffset < dpToPx(50)) {
                    canvas.save();
                    canvas.drawBitmap(oneBitmap, null, topRect, null);
                    canvas.drawBitmap(twoBitmap, null, bottomRect, null);
                    canvas.restore();
                } else {
                    state = AnimationState.FIRST_PHASE;
                }

                phaseOffset += dpToPx(5);
                if (phaseOffset > dpToPx(50)) {
                    phaseOffset = dpToPx(50);
                }
            } break;
            case AnimationState.FIRST_PHASE : {
                topRect.left = bounds.left + (size - bounds.width()) / 2;
                topRect.top = bounds.top;
                topRect.right = topRect.left + size;
                topRect.bottom = topRect.top + size;

                canvas.drawBitmap(oneBitmap, null, topRect, null);
            } break;
            // The second image turns 15 degrees per frame about its centre. A value of 360 is
            // kept, and 375 wraps to 15.
            case AnimationState.SECOND_PHASE : {
                bottomRect.left = bounds.left + (size - bounds.width()) / 2;
                bottomRect.top = bounds.top;
                bottomRect.right = bottomRect.left + size;
                bottomRect.bottom = bottomRect.top + size;

                rotation += 15;
                if (rotation > 360) {
                    rotation -= 360;
                }

                canvas.save();
                canvas.rotate(rotation, bottomRect.exactCenterX(), bottomRect.exactCenterY());

                canvas.drawBitmap(twoBitmap, null, bottomRect, null);
                canvas.restore();
            } break;
            // Same 50 dp slide as PULL_UP, but the second image leaves and the third enters,
            // ending in LAST_PHASE.
            case AnimationState.ROTATING : {
                bottomRect.left = bounds.left + (size - bounds.width()) / 2;
                bottomRect.top = bounds.top - phaseOffset;
                bottomRect.right = bottomRect.left + size;
                bottomRect.bottom = bottomRect.top + size;

                extraRect.left = bounds.left + (size - bounds.width()) / 2;
                extraRect.top = bounds.bottom - phaseOffset;
                extraRect.right = extraRect.left + size;
                extraRect.bottom = extraRect.top + size;

                if (phaseOffset < dpToPx(50)) {
                    canvas.save();
                    canvas.drawBitmap(twoBitmap, null, bottomRect, null);
                    canvas.drawBitmap(threeBitmap, null, extraRect, null);
                    canvas.restore();
                } else {
                    state = AnimationState.LAST_PHASE;
                }

                phaseOffset += dpToPx(5);
                if (phaseOffset > dpToPx(50)) {
                    phaseOffset = dpToPx(50);
                }

            } break;
            case AnimationState.LAST_PHASE : {
                extraRect.left = bounds.left + (size - bounds.width()) / 2;
                extraRect.top = bounds.top;
                extraRect.right = extraRect.left + size;
                extraRect.bottom = extraRect.top + size;

                canvas.drawBitmap(threeBitmap, null, extraRect, null);
            } break;
            // IDLE, and any value not matched above, shows the first image still.
            default: {
                topRect.left = bounds.left + (size - bounds.width()) / 2;
                topRect.top = bounds.top;
                topRect.right = topRect.left + size;
                topRect.bottom = topRect.top + size;

                canvas.drawBitmap(oneBitmap, null, topRect, null);
            } break;
        }
        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

    }

    /**
     * Adds 80 every 20 ms, capped at 10000. It passes 7500 after 94 ticks and reaches 10000 after
     * 125, about 2.5 s, which gives SECOND_PHASE. The next tick is posted only while running.
     */
    @Override
    public void run() {
        elapsed += 80;
        if (elapsed > 10000) {
            elapsed = 10000;
        }
        if (running) {
            handler.postDelayed(this, 20);
            updateState(elapsed);
            invalidateSelf();
        }
    }

    /**
     * The square is centred on half the width, measured from 0 rather than from left, and the
     * given height is ignored. For example, left 0, right 1080 and size 150 give 465..615.
     */
    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        int w = right - left;
        super.setBounds(w / 2 - size / 2, top, w / 2 + size / 2, top + size);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    /**
     * Resets the slide and the simulated progress, then posts the first tick after 10 ms.
     */
    @Override
    public void start() {
        elapsed = 0;
        phaseOffset = 0;
        state = AnimationState.IDLE;

        running = true;
        handler.postDelayed(this, 10);
    }

    /**
     * Also clears direction, so the next pull can start either slide.
     */
    @Override
    public void stop() {
        phaseOffset = 0;
        direction = 0;
        state = AnimationState.IDLE;

        running = false;
        handler.removeCallbacks(this);
    }
}
