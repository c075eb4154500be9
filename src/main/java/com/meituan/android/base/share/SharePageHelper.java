package com.meituan.android.base.share;

/** The statistics name of the page a share starts from ("-999" until the host sets one). */
public final class SharePageHelper {
    private static volatile String pageName = "-999";

    private SharePageHelper() {
    }

    public static String getPageName() {
        return pageName;
    }

    public static void setPageName(String name) {
        pageName = name == null ? "-999" : name;
    }
}
