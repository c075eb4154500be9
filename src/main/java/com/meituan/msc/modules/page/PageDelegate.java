package com.meituan.msc.modules.page;

/**
 * Delegate that a page hands its view work to.
 */
public interface PageDelegate {
}
