package com.evderen.mmj.seller.extradrawee;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.GenericDraweeView;

/**
 * Drawee view whose image can be pinched, panned and zoomed through its ZoomController. The image
 * is fitted into the view.
 */
public class ZoomableDraweeView extends GenericDraweeView {
    private final ZoomController zoomableController = new ZoomController(this);

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
    }

    public ZoomController getmZoomableController() {
        return zoomableController;
    }

    /**
     * Shows controller first and hands over to nextController once controller's image has been
     * set.
     */
    public void setControllers(DraweeController controller, final DraweeController nextController) {
        setController(controller);
        if (nextController != null && controller instanceof AbstractDraweeController) {
            ((AbstractDraweeController) controller).addControllerListener(new BaseControllerListener<Object>() {
                @Override
                public void onFinalImageSet(String id, Object imageInfo, android.graphics.drawable.Animatable animatable) {
                    if (getController() != nextController) {
                        setController(nextController);
                    }
                }
            });
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.save();
        canvas.concat(zoomableController.getTransform());
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomableController.onTouchEvent(event)) {
            // While zoomed, drags pan the image instead of turning the page.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        }
        return super.onTouchEvent(event) || event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
