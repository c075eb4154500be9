/*
 * Stores and prunes cache files in the location that CIPStorageCenter gives for a name.
 * getCacheFile resolves that location for both other methods. saveObject writes one string as a
 * serialized Java object, and deleteFilesExcept clears a directory of the files that no kept name
 * matches.
 */
package com.sankuai.eh.component.service.database;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.StorageOption;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.Set;

public final class FileStore {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(6227464378822900837L);
    }

    /**
     * Replaces the file at path str with str2 serialized by ObjectOutputStream, so a reader needs
     * ObjectInputStream.readObject to get the String back.
     */
    public static void saveObject(String str, String str2) {
        ObjectOutputStream objectOutputStream = null;
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8851098)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8851098);
            return;
        }
        File cacheFile = getCacheFile(str);
        // A null file, or one with no parent directory, means nothing can be written, so the call
        // returns silently.
        if (cacheFile == null || cacheFile.getParentFile() == null) {
            return;
        }
        if (cacheFile.exists()) {
            // The old file is removed before writing, so if the write below fails, the earlier
            // content is not kept.
            cacheFile.delete();
        }
        cacheFile.getParentFile().mkdirs();
        try {
            objectOutputStream = new ObjectOutputStream(new FileOutputStream(cacheFile));
            objectOutputStream.writeObject(str2);
            objectOutputStream.flush();
        } catch (Throwable th) {
            try {
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
            } catch (Exception unused) {
            }
            return;
        }
        try {
            objectOutputStream.close();
        } catch (Exception unused2) {
        }
    }

    /**
     * Deletes each entry in directory str whose name contains none of the strings in set. An empty
     * set deletes every entry. Because the test is a substring match, a kept name "abc" also keeps
     * "x_abc_1".
     */
    public static void deleteFilesExcept(Set<String> set, String str) {
        Object[] objArr = {set, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2670255)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2670255);
            return;
        }
        File[] listFiles = getCacheFile(str).listFiles();
        for (int i = 0; listFiles != null && i < listFiles.length; i++) {
            Iterator<String> it = set.iterator();
            boolean z = true;
            while (true) {
                if (it.hasNext()) {
                    if (listFiles[i].getName().contains(it.next())) {
                        z = false;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (z) {
                listFiles[i].delete();
            }
        }
    }

    public static File getCacheFile(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8908855)) {
            return (File) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8908855);
        }
        return CIPStorageCenter.requestFilePath(null, "jinrong_container", str, StorageOption.DEFAULT);
    }
}
