package com.meituan.android.degrade.interfaces.resource;

/**
 * A preload that the resource manager lets run or holds back by device load.
 */
public interface PreloadResource {
    String getBusinessName();

    String getBusinessId();

    String getPreloadType();

    void preload();
}
