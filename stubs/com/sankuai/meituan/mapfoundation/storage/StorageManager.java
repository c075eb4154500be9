// Small working replacement for the map platform's storage (outside SDK, no files in the tree):
// files of the map SDK under the app's files directory.
package com.sankuai.meituan.mapfoundation.storage;

import android.content.Context;

import com.sankuai.meituan.mapfoundation.base.ContextHolder;

import java.io.File;

public final class StorageManager {
    private StorageManager() {
    }

    /** The file at the relative path, its folders made; null before a context is known. */
    public static File getFile(String path) {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return null;
        }
        File file = new File(new File(context.getFilesDir(), "mtmap"), path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return file;
    }
}
