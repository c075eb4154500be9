/*
 * DynLoader.toggleDownload calls exactly one of these, on the main thread.
 */
package com.meituan.android.loader;

/**
 * Outcome of DynLoader.toggleDownload.
 */
public interface DownloadCallback {
    void onDynDownloadSuccess();

    void onDynDownloadFailure();
}
