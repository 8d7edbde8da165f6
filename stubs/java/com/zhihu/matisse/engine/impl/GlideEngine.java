// Stand-in for Matisse's engine.impl.GlideEngine: the engine the app hands the picker (the picker
// itself is not rebuilt, so nothing loads through it here).
package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

public class GlideEngine implements ImageEngine {
}
