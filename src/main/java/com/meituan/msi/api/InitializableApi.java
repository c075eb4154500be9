package com.meituan.msi.api;

/**
 * A network API the container configures once before its first request: {@link #isInitialized()}
 * tells whether it is configured already, {@link #init()} configures it.
 */
public interface InitializableApi {
    boolean isInitialized();

    void init();
}
