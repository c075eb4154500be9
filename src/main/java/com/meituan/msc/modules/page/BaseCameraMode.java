package com.meituan.msc.modules.page;

/**
 * Placement mode of a native view (e.g. camera) inside a page.
 */
public class BaseCameraMode {
}
