package com.meituan.msc.lib.interfaces;

import android.os.IBinder;
import android.view.ViewGroup;

/**
 * Views are addressed by page path plus id. attachView receives the ViewGroup itself, while
 * detach, show, hide and remove receive an IBinder handle instead.
 */
public interface NativeViewHost {

    /**
     * 虚拟 View 绑定目标 root view, 并挂载到 Native 容器
     *
     * @param pagePath
     * @param id
     * @param viewGroup
     */
    void attachView(String pagePath, String id, ViewGroup viewGroup);

    /**
     * 将虚拟 View 从容器中移出，同时解绑 View
     *
     * @param pagePath
     * @param id
     * @param viewGroup
     */
    void detachView(String pagePath, String id, IBinder viewGroup);

    /**
     * 将虚拟 View 下的 Native 实际 View 显示于页面的容器中
     *
     * @param pagePath
     * @param viewGroup
     */
    void showPage(String pagePath, IBinder viewGroup);

    /**
     * 将虚拟 View 下的 Native 实际 View 隐藏
     *
     * @param pagePath
     * @param viewGroup
     */
    void hidePage(String pagePath, IBinder viewGroup);

    /**
     * 删除 id 指定的 Native 实际 View
     *
     * @param pagePath
     * @param id
     */
    void removeView(String pagePath, String id, IBinder bind);
}
