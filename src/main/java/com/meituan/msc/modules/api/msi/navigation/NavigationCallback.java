package com.meituan.msc.modules.api.msi.navigation;

/**
 * Result of a page navigation.
 */
public interface NavigationCallback {
}
