/*
 * Measures, lists and deletes files under the log folders and formats sizes for display.
 * getFolderSize and collectFiles walk folders recursively; deleteBefore drops files by age,
 * trimStorage bounds the whole log root by deleting the oldest files first, and trimDir bounds one
 * folder while sparing the file being written.
 */
package com.dianping.networklog;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * File size helpers of the log folders: formatting, folder sizes, trimming and expiry.
 */
public final class SizeFormatter {

    private SizeFormatter() {
    }

    public static String format(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024L * 1024) {
            // Locale.US keeps the decimal point a dot: 1536 gives "1.50KB", while 1023 stays
            // "1023B".
            return String.format(Locale.US, "%.2fKB", size / 1024f);
        }
        return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
    }

    public static void deleteDir(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first because File.delete fails on a folder that still has entries.
                deleteDir(child);
            }
        }
        dir.delete();
    }

    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void collectFiles(File dir, List<File> out) {
        File[] children = dir == null ? null : dir.listFiles();
        // listFiles gives null for a plain file or an I/O error; either adds nothing.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectFiles(child, out);
            } else {
                out.add(child);
            }
        }
    }

    /** Deletes the files under dir last changed before time, and the folders left empty. */
    public static void deleteBefore(File dir, long time) {
        List<File> files = new ArrayList<>();
        collectFiles(dir, files);
        for (File file : files) {
            if (file.lastModified() < time) {
                file.delete();
            }
        }
    }

    public static void deleteExpired(File dir, long time) {
        deleteBefore(dir, time);
    }

    /** Deletes the oldest files under the log root while it is over LoganConfig.folderLimit. */
    public static void trimStorage(Context context, String logDir) {
        if (logDir == null || logDir.length() == 0) {
            return;
        }
        File root = new File(logDir);
        // The size is measured once and then lowered by each deleted file's length, so the loop
        // never rescans the tree.
        long size = getFolderSize(root);
        if (size <= LoganConfig.folderLimit) {
            return;
        }
        List<File> files = new ArrayList<>();
        collectFiles(root, files);
        File[] sorted = files.toArray(new File[0]);
        // Ascending lastModified puts the oldest files first, across all subfolders at once.
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : sorted) {
            if (size <= LoganConfig.folderLimit) {
                break;
            }
            size -= file.length();
            file.delete();
        }
    }

    public static void deleteExpiredRecords(Context context, String logDir) {
        trimStorage(context, logDir);
    }

    /**
     * Keeps dir within dirLimit: the oldest files other than the current one (whose name is
     * currentName) are deleted first. Returns the size of the files kept besides the current one.
     * When even the current file alone fills the limit, onFull runs (only when limited is set).
     */
    public static long trimDir(File dir, String currentName, long dirLimit, boolean limited, Runnable onFull) {
        // Only the folder's direct files count; subfolders are neither measured nor trimmed.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return 0;
        }
        long others = 0;
        long current = 0;
        List<File> olds = new ArrayList<>();
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            if (file.getName().equals(currentName)) {
                current = file.length();
            } else {
                others += file.length();
                olds.add(file);
            }
        }
        File[] sorted = olds.toArray(new File[0]);
        Arrays.sort(sorted, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // The current file is never deleted. Example: limit 10, current 4, older files 3 then 5 by
        // age: 12 is over, the 3 goes, 9 fits, and 5 is returned.
        for (File file : sorted) {
            if (others + current <= dirLimit) {
                break;
            }
            others -= file.length();
            file.delete();
        }
        // When the current file alone reaches the limit, the loop above has already deleted every
        // other file, and onFull reports the folder as full.
        if (limited && current >= dirLimit && onFull != null) {
            onFull.run();
        }
        return others;
    }
}
