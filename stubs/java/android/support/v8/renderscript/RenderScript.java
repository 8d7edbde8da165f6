// Stand-in for the RenderScript support library (android.support.v8.renderscript, shipped with native code in the
// Android SDK, not served here), with the members glide-transformations' BlurTransformation calls for the blurred
// weather backgrounds (Utils.setGSBackground): the compute engine is not rebuilt; the blur is done in Java.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    public void destroy() {
    }
}
