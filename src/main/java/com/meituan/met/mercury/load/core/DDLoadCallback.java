package com.meituan.met.mercury.load.core;

import android.support.annotation.Nullable;

/**
 * Result of a bundle load.
 */
public interface DDLoadCallback {
    void onSuccess(@Nullable DDResource resource);

    void onFail(Exception e);
}
