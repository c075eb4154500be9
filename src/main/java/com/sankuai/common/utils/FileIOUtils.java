/*
 * Reads and writes whole files as UTF-8 text, with fileOf resolving a relative path against the
 * context's files directory. readFile reports failure with null and writeFile with false instead
 * of throwing IOException.
 */
package com.sankuai.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Reads and writes whole text files; a relative path is taken under the app's files dir.
 */
public final class FileIOUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private FileIOUtils() {
    }

    private static File fileOf(Context context, String path) {
        File file = new File(path);
        // An absolute path, or any path when context is null, is used as given; with a context,
        // "cfg/a.json" becomes cfg/a.json under getFilesDir().
        return file.isAbsolute() || context == null ? file : new File(context.getFilesDir(), path);
    }

    /** The file's text, or null when it cannot be read. */
    public static String readFile(Context context, String path) {
        File file = fileOf(context, path);
        if (!file.isFile()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                byte[] data = new byte[(int) file.length()];
                int off = 0;
                int n;
                // Loops because read may return fewer bytes than asked for, and stops when the
                // buffer is full or read returns -1; only the first off bytes are decoded, and an
                // empty file gives an empty string.
                while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                    off += n;
                }
                return new String(data, 0, off, UTF8);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Replaces the file's content, creating its folders; false when that fails. */
    public static boolean writeFile(Context context, String path, String content) {
        File file = fileOf(context, path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked; if the folders are still missing, the
            // FileOutputStream constructor throws and the method returns false.
            parent.mkdirs();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // content must not be null, since getBytes would throw a NullPointerException that
                // is not caught here; an existing file is truncated, not appended to.
                out.write(content.getBytes(UTF8));
                return true;
            } finally {
                // If close fails after the write, its IOException replaces the pending true and
                // the method returns false.
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
