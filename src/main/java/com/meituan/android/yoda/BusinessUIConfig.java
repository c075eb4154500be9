package com.meituan.android.yoda;

/** UI settings a business passes to the verification page. */
public class BusinessUIConfig {
    public String title;
    public String toast;
    public int themeColor;
    public boolean fullScreenMode;
}
