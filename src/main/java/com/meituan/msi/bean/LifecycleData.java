package com.meituan.msi.bean;

import android.app.Activity;

/**
 * What page lifecycle callbacks receive besides the page id.
 */
public class LifecycleData {
    public Activity activity;
    public String pageId;
    public Object extra;

    public LifecycleData() {
    }

    public LifecycleData(Activity activity) {
        this.activity = activity;
    }
}
