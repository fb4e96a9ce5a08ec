/*
 * Holds the state of a crop rectangle drawn over an image view. It keeps a base rectangle in image
 * coordinates and a matrix that maps that rectangle onto the screen, along with the paints and
 * corner drawables used to draw it. setup must run before hitTest, getDisplayRect or
 * updateDisplayRect, because they read matrix, baseRect and bounds, which stay null until setup
 * assigns them. getDisplayRect rounds the mapped rectangle to whole screen pixels. The result is
 * cached in bounds, and hitTest compares touch points against it. setMode redraws the owning view
 * only when the mode changes.
 */
package com.evderen.mmj.seller.view;

import android.content.res.Resources;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.evderen.mmj.seller.R;

public final class CropWindow {

    /**
     * Plain int codes for the mode field: 1 idle, 2 dragging the window, 3 resizing an edge.
     */
    public static final class CropMode {
        public final static int NONE = 1;
        public final static int MOVE = 2;
        public final static int RESIZE = 3;

        private final static int[] values = { NONE, MOVE, RESIZE };

        protected CropMode() {
        }
    }

    /**
     * Screen-space rectangle from the last setup or updateDisplayRect call. In the circle case,
     * hitTest uses its width as the diameter.
     */
    public Rect bounds;
    Drawable cornerHandle1, cornerHandle2, cornerHandle3, cornerHandle4;
    boolean circle = false;
    public boolean dirty;
    float aspectRatio;
    boolean focused;
    final Paint overlayPaint = new Paint();
    final Paint guidePaint = new Paint();
    final Paint borderPaint = new Paint();
    /**
     * Starts as NONE and is reset to NONE by every setup call.
     */
    int mode = CropMode.NONE;
    boolean ready = false;
    View view;

    public Matrix matrix;
    public RectF baseRect;
    public RectF imageRect;

    public CropWindow(View view) {
        super();
        this.view = view;
    }

    /**
     * Test if the given point is close to an edge of the cropping window.
     *
     * @param x
     *            The x coordinate of the test point.
     * @param y
     *            The y coordinate of the test point.
     * @return Hit flags: 1 nothing, 2 left, 4 right, 8 top, 16 bottom,
     *         32 inside.
     */
    public final int hitTest(float x, float y) {
        // Starts at the "nothing" flag. Edge bits are OR-ed in, so a corner reports two edges: a
        // point near the top-left corner gives 1|2|8 = 11.
        int h = 1;
        Rect r = this.getDisplayRect();
        // Screen pixels of tolerance on either side of an edge.
        float fThreshold = 20.0F;
        // Circle case. It compares the distance from the centre with the radius, bounds.width()/2.
        // With width 200 (radius 100), a touch 110 px away is within 20 px of the rim, so it
        // counts as an edge. The larger of |dx| and |dy| then picks the side: a larger negative dy
        // gives top (8). Points closer than that fall through to 32, and points farther out keep h
        // = 1.
        if (circle) {
            float dx = x - r.centerX();
            float dy = y - r.centerY();
            // The distance is truncated to a whole pixel before it is compared.
            int sq_r = (int) Math.sqrt(dx * dx + dy * dy);
            if (Math.abs(sq_r - (bounds.width() / 2)) <= fThreshold) {
                if (Math.abs(dy) > Math.abs(dx)) {
                    if (dy < 0) {
                        return 8;
                    } else {
                        return 16;
                    }
                }
                if (dx < 0) {
                    return 2;
                } else {
                    return 4;
                }
            } else {
                if (sq_r < bounds.width() / 2) {
                    return 32;
                }
            }
        } else {
            // Left and right hits count only within the rectangle's vertical span widened by the
            // threshold, so a point far above the window is not taken as its left edge. onVertical
            // does the same for top and bottom.
            boolean onHorizontal = (y >= (r.top - fThreshold) && y < (r.bottom + fThreshold)) ? true : false;
            boolean onVertical = (x >= (r.left - fThreshold) && x < (r.right + fThreshold)) ? true : false;
            if (Math.abs(r.left - x) < fThreshold && onHorizontal) {
                h = h | 2;
            }
            if (Math.abs(r.right - x) < fThreshold && onHorizontal) {
                h = h | 4;
            }
            if (Math.abs(r.top - y) < fThreshold && onVertical) {
                h = h | 8;
            }
            if (Math.abs(r.bottom - y) < fThreshold && onVertical) {
                h = h | 16;
            }

            // Inside is reported only when no edge matched, and it replaces the flags instead of
            // being OR-ed in. The coordinates are truncated to int for Rect.contains.
            if (h == 1 && r.contains((int) x, (int) y)) {
                h = 32;
            }
        }
        return h;

    }

    /**
     * Copies baseRect into a new RectF so that mapRect, which works in place, leaves the base
     * rectangle unchanged.
     */
    Rect getDisplayRect() {
        RectF r = new RectF();
        r.set(baseRect.left, baseRect.top, baseRect.right, baseRect.bottom);
        matrix.mapRect(r);
        Rect b = new Rect(Math.round(r.left), Math.round(r.top),
                Math.round(r.right), Math.round(r.bottom));
        return b;
    }

    /**
     * Setting the same mode again does nothing, so repeated calls during a drag cause no extra
     * redraws.
     */
    public final void setMode(int m) {
        if (m != mode) {
            mode = m;
            view.invalidate();
        }
    }

    /**
     * Copies the matrix, so later changes to m do not move the window. baseRect is kept by
     * reference, so call updateDisplayRect after changing it. fixAspectRatio and fixBg are
     * accepted, but setup does not read them.
     */
    public final void setup(Matrix m, Rect r, RectF b, boolean fixAspectRatio,
                            boolean fixBg) {
        matrix = new Matrix(m);
        baseRect = b;
        imageRect = new RectF(r);
        ready = true;
        circle = false;
        // Width over height of the base rectangle: 400 x 300 gives 1.333. With a zero height,
        // float division yields Infinity, or NaN when the width is also zero.
        aspectRatio = baseRect.width() / baseRect.height();
        bounds = getDisplayRect();
        // Both fills are a semi-transparent dark grey (alpha 125 of 255).
        overlayPaint.setARGB(125, 50, 50, 50);
        guidePaint.setARGB(125, 50, 50, 50);
        // The border is an anti-aliased 3 px outline with no fill.
        borderPaint.setStrokeWidth(3);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        mode = CropMode.NONE;
        Resources res = view.getResources();
        // Loads the four corner-handle images from the view's resources on every setup call.
        cornerHandle1 = res.getDrawable(R.mipmap.gl_indicator_autocrop1);
        cornerHandle2 = res.getDrawable(R.mipmap.gl_indicator_autocrop2);
        cornerHandle3 = res.getDrawable(R.mipmap.gl_indicator_autocrop3);
        cornerHandle4 = res.getDrawable(R.mipmap.gl_indicator_autocrop4);
    }

    /**
     * Call this after the matrix or baseRect changes, so that bounds and the circle hit test
     * follow the new position.
     */
    public final void updateDisplayRect() {
        this.bounds = getDisplayRect();
    }
}
