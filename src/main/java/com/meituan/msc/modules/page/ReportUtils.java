package com.meituan.msc.modules.page;

/**
 * Marker of a page container that reports its pages.
 */
public interface ReportUtils {
}
