package com.meituan.msc.modules.page;

/**
 * Layout config of a page shown in landscape (horizontal) mode.
 */
public class HorizontalPageConfig {
}
