// Stand-in (see RenderScript): blurs the input into the output (they may be the same) with a box of the radius
// (at most 25, as the library allows), across the rows and then down the columns, edges held.
package android.support.v8.renderscript;

public class ScriptIntrinsicBlur {
    private Allocation input;
    private float radius = 5;

    public static ScriptIntrinsicBlur create(RenderScript rs, Element e) {
        return new ScriptIntrinsicBlur();
    }

    public void setInput(Allocation input) {
        this.input = input;
    }

    public void setRadius(float radius) {
        this.radius = Math.max(0, Math.min(25, radius));
    }

    public void forEach(Allocation out) {
        int w = input.width, h = input.height, r = Math.round(radius);
        int[] across = new int[w * h];
        for (int y = 0; y < h; y++) box(input.pixels, across, y * w, 1, w, r);
        for (int x = 0; x < w; x++) box(across, out.pixels, x, w, h, r);
    }

    /** The mean of each channel over the 2r+1 pixels around each of the n pixels from start, step apart. */
    private static void box(int[] src, int[] dst, int start, int step, int n, int r) {
        int[] line = new int[n];
        for (int i = 0; i < n; i++) line[i] = src[start + i * step];
        for (int i = 0; i < n; i++) {
            long a = 0, red = 0, g = 0, b = 0;
            for (int k = -r; k <= r; k++) {
                int p = line[Math.max(0, Math.min(n - 1, i + k))];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            int m = 2 * r + 1;
            dst[start + i * step] = (int) (a / m) << 24 | (int) (red / m) << 16 | (int) (g / m) << 8 | (int) (b / m);
        }
    }
}
