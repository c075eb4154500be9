package com.meituan.android.loader;

/**
 * Outcome of DynLoader.toggleDownload.
 */
public interface a {
    void onDynDownloadSuccess();

    void onDynDownloadFailure();
}
