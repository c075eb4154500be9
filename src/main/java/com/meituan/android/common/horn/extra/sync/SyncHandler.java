/*
 * Interface for a startable, stoppable sync role that supplies a non-null callback.
 */
package com.meituan.android.common.horn.extra.sync;

import android.support.annotation.NonNull;

/**
 * 同步逻辑实现角色
 */
public interface SyncHandler {

    void start();

    void stop();

    @NonNull
    SyncCallback getCallback();
}
