package com.meituan.msc.devsupport.interfaces;

/**
 * Dev tools attached to a runtime in debug builds.
 */
public interface IMSCDevToolsHelper {
    void init();

    void release();
}
