/*
 * An ImageView that draws a bitmap, which may be rotated, through two matrices. baseMatrix fits
 * and centres the bitmap in the view, and suppMatrix holds the zoom and pan on top of that. Every
 * change rebuilds the combined matrix in getImageViewMatrix and pushes it with setImageMatrix. An
 * image set before the view has a width is kept as a pending setter and applied in onLayout, which
 * also refits the base matrix on each layout. Zooming goes through zoomTo, which caps the scale at
 * maxScale and then recentres.
 */
package com.evderen.mmj.seller.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.evderen.mmj.seller.util.RotatableBitmap;

/**
 * A zoomable ImageView.
 */
public abstract class ZoomImageView extends ImageView {

    private Recycler recycler;

    protected Matrix baseMatrix = new Matrix();
    protected Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    /**
     * Current bitmap and rotation. Here only applyBitmap writes it; centerImage, the maxScale step
     * and onLayout read it.
     */
    public final RotatableBitmap imageData = new RotatableBitmap(null);
    /**
     * Cap for the supplementary scale, never below 1, recomputed each time an image is applied
     * with a known width.
     */
    float maxScale;
    int viewWidth = -1;
    int viewHeight = -1;
    protected int rotation = 0;
    protected Handler handler = new Handler();
    private Runnable pendingRunnable = null;

    public ZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    private void applyBitmap(Bitmap bitmap, int rotation) {
        super.setImageBitmap(bitmap);

        final Drawable imageDrawable = getDrawable();
        if (imageDrawable != null) {
            imageDrawable.setDither(true);
        }

        imageData.bitmap = bitmap;
        imageData.rotation = rotation;
    }

    private void computeBaseMatrix(final RotatableBitmap rotBitmap, final Matrix matrix) {

        final float viewWidth = getWidth();
        final float viewHeight = getHeight();

        // The rotated height is fitted against the view width and the rotated width against the
        // view height.
        final float rotatedWidth = rotBitmap.getRotatedHeight();
        final float rotatedHeight = rotBitmap.getRotatedWidth();

        matrix.reset();

        // Compute the scaling required in order to best fit the bitmap to the screen.
        final float scale = Math.min(
                Math.min(viewWidth / rotatedWidth, 2f), Math.min(viewHeight / rotatedHeight, 2f));

        Matrix transform = new Matrix();

        // When rotated, the bitmap's centre is moved to the origin, rotated, then moved to the
        // centre of the rotated box, so the rotated image starts at 0,0.
        if (rotBitmap.rotation != 0) {
            transform.preTranslate(-(rotBitmap.bitmap.getWidth() / 2),
                    -(rotBitmap.bitmap.getHeight() / 2));
            transform.postRotate(rotBitmap.rotation);
            transform.postTranslate(rotBitmap.getRotatedHeight() / 2,
                    rotBitmap.getRotatedWidth() / 2);
        }
        matrix.postConcat(transform);

        // For example, with a 1080 x 1920 view, rotatedWidth 540 and rotatedHeight 1920, the scale
        // is min(2, 1) = 1, and the image is shifted 270 px right and 0 down. The cap of 2 keeps
        // small images from growing past double.
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - (rotatedWidth * scale)) / 2f,
                (viewHeight - (rotatedHeight * scale)) / 2f);
    }

    protected void panBy(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
    }

    protected void zoomTo(float scale, float focalX, final float focalY) {
        // The scale is only capped from above. The factor is relative to the current supplementary
        // scale, so going from 2 to 3 applies 1.5 about the focal point; centerImage then closes
        // any gaps.
        if (scale > maxScale) {
            scale = maxScale;
        }
        float scaleFactor = scale / getScale();
        suppMatrix.postScale(scaleFactor, scaleFactor, focalX, focalY);
        setImageMatrix(getImageViewMatrix());
        centerImage(true, true);
    }

    protected final void animateZoom(final float endScale,
                                     final float scaleFocalX,
                                     final float scaleFocalY,
                                     float velocity) {

        final float duration = 300;
        final float scaleDiff = endScale - getScale();
        final float startScale = getScale();

        // Create and post a Runnable
        handler.post(new ZoomAnimator(this, duration,
                System.currentTimeMillis(), startScale, scaleDiff / duration, scaleFocalX, scaleFocalY));
    }

    public final void setBitmap(Bitmap bitmap, boolean resetSupp) {
        setImageData(new RotatableBitmap(bitmap), resetSupp);
    }

    public final void setImageData(final RotatableBitmap rotatableBitmap, boolean resetSupp) {

        // The view may not have been laid out yet - in this case we need
        // to wait until onLayout runs.
        if (getWidth() <= 0) {
            pendingRunnable = new PendingImageSetter(this, rotatableBitmap, resetSupp);
        } else {
            // A null bitmap resets the base matrix, and setImageBitmap(null) also clears
            // imageData, so maxScale drops to 1.
            if (rotatableBitmap.bitmap != null) {
                computeBaseMatrix(rotatableBitmap, baseMatrix);
                applyBitmap(rotatableBitmap.bitmap, rotatableBitmap.rotation);
            } else {
                baseMatrix.reset();
                setImageBitmap(null);
            }
            // Passing false keeps the current zoom and pan across an image change.
            if (resetSupp) {
                suppMatrix.reset();
            }
            setImageMatrix(getImageViewMatrix());
            // Four times the larger side-to-view ratio: a rotated height of 2000 over a view width
            // of 1000 gives 2, so 8. Ratios of 0.1 give 0.4, which is raised to 1.
            maxScale = imageData.bitmap == null ? 1f :
                    Math.max(
                            imageData.getRotatedHeight() / (float) viewWidth,
                            imageData.getRotatedWidth() / (float) viewHeight) * 4;
            if (maxScale < 1f) {
                maxScale = 1f;
            }
        }
    }

    /**
     * Calculate a shift so that the bitmap is as close to the center as we can manage.
     */
    public final void centerImage(boolean horizontal, boolean vertical) {
        if (imageData.bitmap == null) {
            return;
        }

        Matrix m = getImageViewMatrix();
        RectF rect = new RectF(0, 0, imageData.bitmap.getWidth(), imageData.bitmap.getHeight());
        m.mapRect(rect);
        float deltaX = 0, deltaY = 0;
        float height = rect.height();
        float width = rect.width();

        // Try to center it in this view.
        final int h = getHeight();
        final int w = getWidth();

        // If the image is shorter than the view it is centred: a height of 600 in 1000 px with top
        // at 100 moves down 100. If it is taller, a gap at the top is closed first, otherwise one
        // at the bottom. The horizontal rules are the same.
        if (height < h) {
            deltaY = (h - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < h) {
            deltaY = getHeight() - rect.bottom;
        }

        if (width < w) {
            deltaX = (w - width) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < w) {
            deltaX = w - rect.right;
        }

        panBy(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    protected final void translateImage(float deltaX, float deltaY) {
        panBy(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    protected Matrix getImageViewMatrix() {
        // Base first, then supplementary, so pan and zoom work in view coordinates on the fitted
        // image.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    public float getScale() {
        // Only the supplementary scale is read, so 1 means the fitted size, however large
        // baseMatrix makes it.
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // Pressing back while zoomed returns to the fitted size around the view centre and
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && getScale() > 1.0f) {
            zoomTo(1f, getWidth() / 2.0f, getHeight() / 2.0f);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.viewWidth = right - left;
        this.viewHeight = bottom - top;
        // The pending setter is cleared before it runs, so it runs once, now that a size is known.
        // After that the base matrix is refitted to the current image on every layout.
        final Runnable localRunnable = pendingRunnable;
        if (localRunnable != null) {
            pendingRunnable = null;
            localRunnable.run();
        }
        if (imageData.bitmap != null) {
            computeBaseMatrix(imageData, baseMatrix);
            setImageMatrix(getImageViewMatrix());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        applyBitmap(bitmap, 0);
    }

    public void setRecycler(Recycler recycler) {
        this.recycler = recycler;
    }

    public interface Recycler {

    }
}
