// Stand-in (see RenderScript): the pixel type of an Allocation; only handed from Allocation to ScriptIntrinsicBlur.
package android.support.v8.renderscript;

public class Element {
}
