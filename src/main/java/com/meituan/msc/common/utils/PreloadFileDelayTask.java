package com.meituan.msc.common.utils;

import com.meituan.dio.easy.DioFile;

/** Reads a queued script again a while later (the cache may have dropped it), then unqueues it. */
public final class PreloadFileDelayTask implements Runnable {
    private final DioFile file;

    public PreloadFileDelayTask(DioFile file) {
        this.file = file;
    }

    @Override
    public void run() {
        PreloadUtils.readThrough(file);
        PreloadUtils.preloadFiles.remove(file);
    }
}
