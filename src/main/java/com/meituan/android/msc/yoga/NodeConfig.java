package com.meituan.android.msc.yoga;

/**
 * Settings shared by the layout nodes of a page (point scale factor, web defaults).
 */
public class NodeConfig {
    public float pointScaleFactor = 1f;
    public boolean useWebDefaults;
}
