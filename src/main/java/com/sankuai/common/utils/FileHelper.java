package com.sankuai.common.utils;

import java.io.File;

/**
 * Whole-file helpers by path.
 */
public final class FileHelper {
    private FileHelper() {
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /** The file's text, "" when it cannot be read. */
    public static String read(String path) {
        String text = FileIOUtils.readFile(null, path);
        return text == null ? "" : text;
    }
}
