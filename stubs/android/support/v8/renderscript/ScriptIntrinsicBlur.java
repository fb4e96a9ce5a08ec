// Stand-in for the support RenderScript blur intrinsic: a separable Gaussian blur in Java (not the real library).
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private float radius = 5f;
    private Allocation input;

    /**
     * The element is ignored here, whereas RenderScript rejects kinds other than U8 and U8_4.
     */
    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    /** Frees nothing: the pixels live in Java memory. */
    public void destroy() {
    }

    /**
     * Any radius is kept here, whereas RenderScript throws unless 0 < radius <= 25.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setInput(Allocation in) {
        input = in;
    }

    /** Blurs the input into out. */
    public void forEach(Allocation out) {
        int w = input.type.width, h = input.type.height, r = (int) Math.ceil(radius);
        float sigma = 0.4f * radius + 0.6f;
        float[] k = new float[2 * r + 1];
        float sum = 0;
        for (int i = -r; i <= r; i++) sum += k[i + r] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
        for (int i = 0; i < k.length; i++) k[i] /= sum;
        int[] tmp = new int[w * h];
        pass(input.pixels, tmp, w, h, k, r, true);
        pass(tmp, out.pixels, w, h, k, r, false);
    }

    private static void pass(int[] src, int[] dst, int w, int h, float[] k, int r, boolean horizontal) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                float a = 0, red = 0, g = 0, b = 0;
                for (int i = -r; i <= r; i++) {
                    int p = horizontal ? src[y * w + Math.min(w - 1, Math.max(0, x + i))]
                            : src[Math.min(h - 1, Math.max(0, y + i)) * w + x];
                    float f = k[i + r];
                    a += f * (p >>> 24);
                    red += f * ((p >> 16) & 0xff);
                    g += f * ((p >> 8) & 0xff);
                    b += f * (p & 0xff);
                }
                dst[y * w + x] = (Math.round(a) << 24) | (Math.round(red) << 16) | (Math.round(g) << 8) | Math.round(b);
            }
        }
    }
}
