package com.meituan.android.common.metricx.utils;

import android.content.Context;

import java.io.File;

/**
 * Folders of metricx under the app's files dir.
 */
public final class StorageHelper {
    private StorageHelper() {
    }

    public static File getDir(Context context, String name) {
        return new File(new File(context.getFilesDir(), "metricx"), name);
    }
}
