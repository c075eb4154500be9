package com.meituan.android.degrade.interfaces.resource;

/**
 * Base of the degradable resources that run their deferred work in a(). They are MSC's preloads:
 * the resource manager runs them (preload) or holds them back by device load.
 */
public abstract class c implements a, PreloadResource {
    @Override
    public String getBusinessName() {
        return "MSC";
    }

    @Override
    public void preload() {
        a();
    }
}
