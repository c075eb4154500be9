package com.meituan.android.loader;

/**
 * Told once the loader has finished its init (DynLoader.addLoadListener).
 */
public interface InitListener {
    void onInitFinished();
}
