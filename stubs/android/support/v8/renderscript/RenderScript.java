// Stand-in for the support RenderScript context: plain Java, no native code (not the real library).
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /** Frees nothing: the pixels live in Java memory. */
    public void destroy() {
    }
}
