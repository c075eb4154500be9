package com.meituan.msc.modules.page;

/**
 * Legacy page controller of a page container.
 */
public interface LegacyPageController {
}
