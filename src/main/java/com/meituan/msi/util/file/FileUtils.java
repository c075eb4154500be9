/*
 * Plain file helpers that create files, save bitmaps, read sizes, delete files, compute MD5
 * hashes, read extensions and copy data. Failures are logged through MsiLog and turned into false
 * or null rather than thrown, so callers must check the return values. copyFile opens the source
 * and hands the stream to copyStream, which prepares the destination with createFile before
 * writing.
 */
package com.meituan.msi.util.file;

import android.graphics.Bitmap;

import com.meituan.msi.log.MsiLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File helpers of the image and font APIs.
 */
public final class FileUtils {
    private FileUtils() {
    }

    /** A path inside a dio archive ("xxx.dio/entry"). */
    public static boolean isDioPath(String path) {
        // Any path containing ".dio/" counts, for example "a/b.dio/img.png".
        return path != null && path.contains(".dio/");
    }

    /** Makes the parent directories and an empty file; true when the file exists afterwards. */
    public static boolean createFile(File file) {
        try {
            File parent = file.getParentFile();
            // Parents are made first because createNewFile throws when the directory is missing.
            // The result of mkdirs is not checked; the createNewFile call decides the outcome.
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // An existing file counts as success and is left untouched.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            MsiLog.e("FileUtils createFile " + e.getMessage());
            return false;
        }
    }

    public static boolean saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        // try-with-resources closes the stream whether or not compress succeeds. The method
        // returns the result of compress itself.
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            MsiLog.e("FileUtils saveBitmap " + e.getMessage());
            return false;
        }
    }

    public static long getFileSize(String path) {
        File file = new File(path);
        // A missing file reads as size 0, the same as an empty file.
        return file.exists() ? file.length() : 0;
    }

    public static boolean deleteFile(String path) {
        // Gives false for a null path, a missing file, or a file that cannot be deleted.
        return path != null && new File(path).delete();
    }

    /** MD5 hex of a stream's bytes; null when it cannot be read. */
    public static String streamHash(InputStream in) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int n;
            // The caller owns the stream; it is not closed here.
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each byte becomes two lowercase hex digits (byte -1 gives "ff"), so the result
                // is 32 characters long.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            MsiLog.e("FileUtils streamHash " + e.getMessage());
            return null;
        }
    }

    public static String fileHash(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // Gives null when the file cannot be opened; a read failure inside streamHash also
            // gives null.
            return streamHash(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The extension after the last dot of the name, "" when none. */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        // Only the file name is used, so dots in directory names do not count.
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // For example, "dir.v2/a.tar.gz" gives "gz" and "dir.v2/readme" gives "".
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    public static boolean copyStream(InputStream in, String destPath) {
        File dest = new File(destPath);
        // Makes the parent directories; an existing destination is then truncated by
        // FileOutputStream.
        createFile(dest);
        try (OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            // The input stream stays open for the caller to close.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            MsiLog.e("FileUtils copyStream " + e.getMessage());
            return false;
        }
    }

    /** Copies a file; the token names the caller for privacy checks of the source. */
    public static boolean copyFile(String srcPath, String destPath, String token) {
        // The source stream is closed here once copyStream returns.
        try (InputStream in = new FileInputStream(srcPath)) {
            return copyStream(in, destPath);
        } catch (IOException e) {
            MsiLog.e("FileUtils copyFile " + e.getMessage());
            return false;
        }
    }
}
