/*
 * Blurs the bitmap handed in by the image pipeline, writing the result back into the same pixels.
 * It uses a RenderScript blur intrinsic: input allocation from the bitmap, output allocation of
 * matching type, one pass, then a copy back. Every call creates its own RenderScript context from
 * the content view's context and destroys it, the script and both allocations before returning.
 */
package com.evderen.mmj.seller.view;

import android.graphics.Bitmap;
import android.support.v8.renderscript.Allocation;
import android.support.v8.renderscript.Element;
import android.support.v8.renderscript.RenderScript;
import android.support.v8.renderscript.ScriptIntrinsicBlur;

import com.facebook.imagepipeline.request.BasePostprocessor;

final class OtherBlurPostprocessor extends BasePostprocessor {

    final UserCenterOtherContentView contentView;

    OtherBlurPostprocessor(UserCenterOtherContentView contentView) {
        this.contentView = contentView;
    }

    @Override
    public String getName() {
        return "redMeshPostprocessor";
    }

    @Override
    public void process(Bitmap bitmap) {
        RenderScript rs = RenderScript.create(contentView.context);
        Allocation blurInput = Allocation.createFromBitmap(rs, bitmap,
                Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);

        Allocation blurOutput = Allocation.createTyped(rs, blurInput.getType());
        ScriptIntrinsicBlur script =
                ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // 25 is the upper limit of the intrinsic's radius, so this gives its heaviest blur.
        script.setRadius(25);
        script.setInput(blurInput);
        script.forEach(blurOutput);
        blurOutput.copyTo(bitmap);
        script.destroy();
        blurOutput.destroy();
        blurInput.destroy();
        rs.destroy();
    }
}
