package com.meituan.msi.context;

import android.content.Intent;

/**
 * Result of an Activity started for an API: the result code and data, or a failure when the
 * container could not start it.
 */
public interface ActivityResultCallback {
    void onResult(int resultCode, Intent data);

    void onFail(int errorCode, String errorMessage);
}
