package com.meituan.msc.common.utils;

import com.meituan.dio.easy.DioFile;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Scripts of the base package that are read ahead (into the file cache) once it is loaded.
 */
public final class PreloadUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** Names of the entry scripts read ahead. */
    public static final Set<String> preloadNames = new HashSet<>(Arrays.asList("service.js", "page-bootstrap.js", "page-frame.js"));
    /** Files queued for reading ahead. */
    public static final List<DioFile> preloadFiles = new CopyOnWriteArrayList<>();

    private PreloadUtils() {
    }

    /** Reads the whole file and drops the bytes; false when it cannot be read. */
    static boolean readThrough(DioFile file) {
        java.io.InputStream in = null;
        try {
            in = new java.io.FileInputStream(file.getLocalFile());
            byte[] buf = new byte[8192];
            while (in.read(buf) > 0) {
                // read only
            }
            return true;
        } catch (java.io.IOException e) {
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (java.io.IOException ignored) {
                }
            }
        }
    }
}
