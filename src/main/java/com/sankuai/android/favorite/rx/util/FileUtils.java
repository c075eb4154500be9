/*
 * Deletes a file or a whole directory tree depth-first, deleting each directory's entries before
 * the directory itself, because File.delete fails on a non-empty directory; a null argument does
 * nothing.
 */
package com.sankuai.android.favorite.rx.util;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public final class FileUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-1111861415425956248L);
    }

    public static void deleteRecursively(File file) {
        Object[] objArr = {file};
        ChangeQuickRedirect changeQuickRedirect = FileUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11772082)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11772082);
            return;
        }
        if (file != null && file.isDirectory()) {
            File[] listFiles = file.listFiles();
            // listFiles returns null if the directory cannot be read; the entries are then skipped
            // but deleting the directory is still attempted.
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    deleteRecursively(file2);
                }
            }
        }
        if (file != null) {
            file.delete();
        }
    }
}
