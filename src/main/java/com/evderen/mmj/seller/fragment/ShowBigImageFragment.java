/*
 * Shows one image full screen in a zoomable Fresco view. imageUrl is taken from the public field,
 * or from saved state after recreation, and is decoded at most at screen size. A single tap on the
 * container closes the host activity. A double tap toggles zoom between 1x and 1.5x around the
 * tapped point. The url is saved in onSaveInstanceState so a recreated fragment can reload the
 * same image.
 */
package com.evderen.mmj.seller.fragment;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evderen.mmj.seller.R;
import com.evderen.mmj.seller.extradrawee.ZoomClickContainerView;
import com.evderen.mmj.seller.extradrawee.ZoomController;
import com.evderen.mmj.seller.extradrawee.ZoomableDraweeView;
import com.evderen.mmj.seller.util.AppUtils;
import com.c.a.b_2;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public final class ShowBigImageFragment extends BaseFragment implements View.OnClickListener, ZoomClickContainerView.OnDoubleClickListener {
    private final String tag = "ShowBigImageFragment";

    private ZoomController zoomController;

    public String imageUrl;

    private float scale = 1.0f;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On first creation imageUrl must already be set on the field, because the startsWith
        // calls below dereference it.
        if (savedInstanceState != null) {
            imageUrl = savedInstanceState.getString("imageUrl");
        }
        View rootView = inflater.inflate(R.layout.fragment_big_image, container, false);

        ZoomableDraweeView ivImage = (ZoomableDraweeView) rootView.findViewById(R.id.ivImage);
        ZoomClickContainerView zcClickView = (ZoomClickContainerView) rootView.findViewById(R.id.zcClickView);
        zoomController = (ZoomController) ivImage.getmZoomableController();

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(imageUrl.startsWith("http://") || imageUrl.startsWith("https://") ? AppUtils.parseUri(imageUrl) :
                AppUtils.parseUri("file://" + imageUrl))
                .setResizeOptions(new ResizeOptions(AppUtils.getScreenWidth(activity), AppUtils.getScreenHeight(activity)))
                .build();
        DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setTapToRetryEnabled(true)
                .build();
        // Both controllers are built from the same request with tap-to-retry, and the view
        // receives both through setControllers.
        DraweeController gifController = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setTapToRetryEnabled(true)
                .build();
        ivImage.setControllers(draweeController,gifController);

        // Taps are caught by the container view rather than the image. A click finishes the
        // activity and a double click zooms.
        zcClickView.setOnClickListener(this);
        zcClickView.setOnDoubleClickListener(this);
        return rootView;
    }


    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imageUrl", imageUrl);
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        b_2.a(tag);
    }

    @Override
    public final void onPause() {
        super.onPause();
        b_2.b(tag);
    }


    @Override
    public final void onDoubleClick(float downX, float downY) {

        // Reads the live scale instead of the field, so pinch zoom is taken into account. Any
        // scale other than exactly 1.0, for example 2.3 after a pinch, resets to 1.0. A scale of
        // 1.0 zooms to 1.5, centered on the tap.
        scale = zoomController.getScale();
        if (scale != 1.0f) {
            scale = 1.0f;
            zoomController.zoomTo(scale, new PointF(downX, downY));
        } else {
            scale = 1.5f;
            zoomController.zoomTo(scale, new PointF(downX, downY));
        }
    }
}
