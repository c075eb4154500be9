package com.meituan.msi.util.file;

import java.io.File;

/**
 * Path rules of API arguments: "./x" and plain relative names resolve under a root.
 */
public final class FileUtil {
    private FileUtil() {
    }

    public static boolean isRelativePath(String path) {
        return path != null && !path.isEmpty() && !path.startsWith("/") && !path.contains("://");
    }

    public static String toAbsolutePath(String root, String path) {
        String relative = path.startsWith("./") ? path.substring(2) : path;
        return new File(root, relative).getAbsolutePath();
    }
}
