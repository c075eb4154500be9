package com.meituan.msc.modules.service;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the scripts of the app's packages, and reports the ones that failed to load.
 */
public final class ScriptFileLoader {
    private ScriptFileLoader() {
    }

    /** The file's bytes; null (logged under tag) when it cannot be read. */
    public static byte[] readFile(String tag, DioFile file, Object options) {
        try {
            InputStream in = new FileInputStream(file.getLocalFile());
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                return out.toByteArray();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            MSCLogger.error(tag, e, "readFile failed", file.getPath());
            return null;
        }
    }

    public static void reportLoadFailure(String what, String appId) {
        MSCLogger.warn("ScriptFileLoader", "load failure", what, appId);
    }
}
