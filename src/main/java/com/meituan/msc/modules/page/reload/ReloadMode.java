package com.meituan.msc.modules.page.reload;

/**
 * How a page is reloaded.
 */
public enum ReloadMode {
    RELOAD_TOP,
    RELAUNCH
}
