/*
 * Resolves file-config values to files inside the app's private files directory.
 */
package com.meituan.android.common.horn2;

import android.content.Context;

import java.io.File;

/**
 * Files of file configs, kept under filesDir/horn/files/KEY/. A file config's value is
 * "file:NAME".
 */
public final class HornFileStore {
    public final File root;

    public HornFileStore(Context context) {
        root = new File(context.getFilesDir(), "horn/files");
    }

    public File getFile(String value, String key, boolean createDir) {
        // Values without the file prefix, null included, resolve to no file.
        if (!HornUtils.isFilePath(value)) {
            return null;
        }
        File dir = new File(root, key);
        if (createDir && !dir.exists()) {
            dir.mkdirs();
        }
        // Only the last path segment after the prefix is kept, so "file:a/b.txt" under key k
        // resolves to root/k/b.txt.
        return new File(dir, new File(value.substring("file:".length())).getName());
    }
}
