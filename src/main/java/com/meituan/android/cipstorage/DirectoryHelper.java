/*
 * Keeps the two cips root directories, under the files and the cache directory, filled lazily from
 * a context and emptied from outside by setting the fields to null.
 */
package com.meituan.android.cipstorage;

import android.content.Context;

import java.io.File;

/**
 * Root directories of CIPS files: "cips" under the files or the cache directory.
 */
public final class DirectoryHelper {
    public static volatile File filesRoot;
    public static volatile File cacheRoot;

    public static void init(Context context) {
        filesRoot = new File(context.getFilesDir(), "cips");
        cacheRoot = new File(context.getCacheDir(), "cips");
    }

    public static File getRootDir(Context context, StorageOption option) {
        File files = filesRoot;
        File cache = cacheRoot;
        // Locals are used rather than the fields, which may be set to null again between init and
        // the return.
        if (files == null || cache == null) {
            init(context);
            files = new File(context.getFilesDir(), "cips");
            cache = new File(context.getCacheDir(), "cips");
        }
        // The option must not be null, or this line throws NullPointerException.
        return option.useFilesDir ? files : cache;
    }
}
