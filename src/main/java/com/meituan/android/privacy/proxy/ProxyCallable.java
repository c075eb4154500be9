package com.meituan.android.privacy.proxy;

/**
 * One guarded system call, run by the wrapper that checked its permission.
 */
public interface ProxyCallable<T> {
    T call();
}
