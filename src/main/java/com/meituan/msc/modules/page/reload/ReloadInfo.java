package com.meituan.msc.modules.page.reload;

/**
 * Why and how a page is reloaded.
 */
public class ReloadInfo {
    public final ReloadMode mode;
    public final String reason;

    public ReloadInfo(ReloadMode mode, String reason) {
        this.mode = mode;
        this.reason = reason;
    }
}
