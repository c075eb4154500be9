package com.meituan.msc.lib.interfaces;

import android.os.IBinder;

/**
 * Only binds a virtual view; NativeViewHost.attachView also mounts it.
 */
public interface ViewBinder {

    /**
     * 虚拟 View 绑定目标 root view
     *
     * @param pagePath
     * @param id
     * @param viewGroup
     */
    void bindView(String pagePath, String id, IBinder viewGroup);
}
