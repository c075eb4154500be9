/*
 * Lazily created process-wide singleton that only stores the LocatorProvider given to setDelegate.
 */
package com.meituan.android.common.locate.locator;

/**
 * 持有 LocatorProvider 的单例
 */
public final class LocatorHolder {

    /**
     * volatile lets the double-checked null test in getInstance see a fully built instance.
     */
    public static volatile LocatorHolder instance;
    public LocatorProvider delegate;

    /**
     * 双重检查加锁获取 LocatorHolder 单例
     *
     * @return LocatorHolder 单例
     */
    public static LocatorHolder getInstance() {
        if (instance == null) {
            synchronized (LocatorHolder.class) {
                if (instance == null) {
                    instance = new LocatorHolder();
                }
            }
        }
        return instance;
    }

    /**
     * 设置代理 LocatorProvider
     */
    public final void setDelegate(LocatorProvider p) {
        delegate = p;
    }
}
