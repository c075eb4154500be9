package com.meituan.android.common.locate.model;

/**
 * An area of interest that contains a fix.
 */
public class AOI {
    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
