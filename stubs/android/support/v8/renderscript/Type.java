// Stand-in for the support RenderScript Type: the size of an Allocation (not the real library).
package android.support.v8.renderscript;

public class Type {
    final int width, height;

    Type(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
