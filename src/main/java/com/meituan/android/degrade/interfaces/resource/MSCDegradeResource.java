package com.meituan.android.degrade.interfaces.resource;

/**
 * Base of the degradable resources that run their deferred work in execute(). They are MSC's preloads:
 * the resource manager runs them (preload) or holds them back by device load.
 */
public abstract class MSCDegradeResource implements DegradeResource, PreloadResource {
    @Override
    public String getBusinessName() {
        return "MSC";
    }

    @Override
    public void preload() {
        execute();
    }
}
