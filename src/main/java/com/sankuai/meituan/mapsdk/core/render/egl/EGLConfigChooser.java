package com.sankuai.meituan.mapsdk.core.render.egl;

import android.opengl.EGL14;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks the map's EGL config: RGBA 8888 with a 16-bit depth and 8-bit stencil buffer, falling back
 * to the first config the display offers.
 */
public class EGLConfigChooser {
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        int[] attribs = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_STENCIL_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        if (!egl.eglChooseConfig(display, attribs, configs, 1, count) || count[0] <= 0) {
            if (!egl.eglChooseConfig(display, new int[]{EGL10.EGL_NONE}, configs, 1, count) || count[0] <= 0) {
                throw new IllegalArgumentException("MTMap: no EGL config matches");
            }
        }
        return configs[0];
    }
}
