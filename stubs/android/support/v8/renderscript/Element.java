// Stand-in for the support RenderScript Element: only the 8-bit ARGB pixel kind (not the real library).
package android.support.v8.renderscript;

public class Element {
    /** The RGBA_8888 element. */
    public static Element U8_4(RenderScript rs) {
        return new Element();
    }
}
