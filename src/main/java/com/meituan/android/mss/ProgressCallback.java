/*
 * Extends MssCallback with onProgress(current, total) progress reports.
 */
package com.meituan.android.mss;

public interface ProgressCallback<T, U> extends MssCallback<T, U> {
    void onProgress(long current, long total);
}
