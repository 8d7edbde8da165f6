// Stand-in (see RenderScript): the pixels of a bitmap, copied in and out.
package android.support.v8.renderscript;

import android.graphics.Bitmap;

public class Allocation {
    final int width, height;
    final int[] pixels;
    private final Element element = new Element();

    private Allocation(int width, int height) {
        this.width = width;
        this.height = height;
        pixels = new int[width * height];
    }

    /**
     * The RenderScript context is ignored here; the bitmap's pixels are copied once into a plain
     * int array.
     */
    public static Allocation createFromBitmap(RenderScript rs, Bitmap bitmap) {
        Allocation a = new Allocation(bitmap.getWidth(), bitmap.getHeight());
        bitmap.getPixels(a.pixels, 0, a.width, 0, 0, a.width, a.height);
        return a;
    }

    public Element getElement() {
        return element;
    }

    public void copyTo(Bitmap bitmap) {
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
