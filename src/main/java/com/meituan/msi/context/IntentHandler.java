package com.meituan.msi.context;

import android.content.Intent;

import com.meituan.msi.bean.ApiException;

/**
 * Rewrites or rejects an Intent an API is about to start.
 */
public interface IntentHandler {
    Intent processIntent(Intent intent, String token) throws ApiException;

    void reset();
}
