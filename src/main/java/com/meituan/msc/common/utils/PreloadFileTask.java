/*
 * Reads a queued file once through PreloadUtils.readThrough, ignoring failure and leaving the file
 * in preloadFiles.
 */
package com.meituan.msc.common.utils;

import com.meituan.dio.easy.DioFile;

/** Reads a queued script ahead. */
public final class PreloadFileTask implements Runnable {
    private final DioFile file;

    public PreloadFileTask(DioFile file) {
        this.file = file;
    }

    @Override
    public void run() {
        PreloadUtils.readThrough(file);
    }
}
