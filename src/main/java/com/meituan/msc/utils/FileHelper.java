package com.meituan.msc.utils;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files of the mini-program packages.
 */
public final class FileHelper {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

    private FileHelper() {
    }

    /** The file's text as UTF-8; null when it is missing or cannot be read. */
    public static String readFile(DioFile file) {
        if (file == null || !file.exists()) {
            return null;
        }
        try (InputStream in = file.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            MSCLogger.error("FileHelper", "read failed: " + file, e);
            return null;
        }
    }
}
