package com.meituan.passport.module;

/** Told whether an input module currently holds a usable value. */
public interface ModuleCallback {
    void onStateChanged(boolean valid);
}
