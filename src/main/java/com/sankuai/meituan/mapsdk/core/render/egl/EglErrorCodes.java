package com.sankuai.meituan.mapsdk.core.render.egl;

/**
 * Names of EGL error codes for the GL threads' logs.
 */
public final class EglErrorCodes {
    private static final String[] NAMES = {"EGL_SUCCESS", "EGL_NOT_INITIALIZED", "EGL_BAD_ACCESS",
            "EGL_BAD_ALLOC", "EGL_BAD_ATTRIBUTE", "EGL_BAD_CONFIG", "EGL_BAD_CONTEXT",
            "EGL_BAD_CURRENT_SURFACE", "EGL_BAD_DISPLAY", "EGL_BAD_MATCH", "EGL_BAD_NATIVE_PIXMAP",
            "EGL_BAD_NATIVE_WINDOW", "EGL_BAD_PARAMETER", "EGL_BAD_SURFACE", "EGL_CONTEXT_LOST"};

    private EglErrorCodes() {
    }

    /** EGL errors run from 0x3000 (EGL_SUCCESS) to 0x300E; others are shown in hex. */
    public static String getErrorString(int error) {
        int index = error - 0x3000;
        if (index >= 0 && index < NAMES.length) {
            return NAMES[index];
        }
        return "0x" + Integer.toHexString(error);
    }
}
