/*
 * Plain holder for one patch's name, md5, url, path and mode; fields stay null or 0 until set.
 */
package com.meituan.android.loader;

import com.meituan.robust.ChangeQuickRedirect;

public final class PatchInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public String md5;
    public String url;
    public String path;
    public int mode;
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-4025202588950527218L);
    }
}
