// Stand-in for Matisse's engine.ImageEngine: how the picker would load its thumbnails (the picker is
// not rebuilt, so it holds no loading calls here).
package com.zhihu.matisse.engine;

public interface ImageEngine {
}
