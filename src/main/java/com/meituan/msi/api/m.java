package com.meituan.msi.api;

/**
 * A network API the container configures once before its first request: {@link #a()} tells
 * whether it is configured already, {@link #init()} configures it.
 */
public interface m {
    boolean a();

    void init();
}
