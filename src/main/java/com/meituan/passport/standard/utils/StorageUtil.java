/*
 * Reads and writes string values in CIPStorageCenter, using the second argument as the storage
 * name and the process-wide context from ContextHolder. Both paths share getStorageCenter and a
 * pass-through StringSerializer, so values go in and come out as plain strings.
 */
package com.meituan.passport.standard.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.Serializer;
import com.meituan.android.cipstorage.StorageOption;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StorageUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Looks up key str in store str2 and returns "" when the key is absent, or null when no
     * context is available.
     */
    public static String getStorageValue(String str, String str2) {
        Object[] objArr = {str, str2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14115127)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14115127);
        }
        CIPStorageCenter storageCenter = getStorageCenter(com.meituan.android.singleton.ContextHolder.getContext(), str2);
        if (storageCenter != null) {
            return storageCenter.getObject(str, new StringSerializer(), StorageOption.DEFAULT, "");
        }
        return null;
    }

    /**
     * Stores value str2 under key str in store str3; a null value writes nothing and leaves any
     * old value in place.
     */
    public static void setStorageValue(String str, String str2, String str3) {
        Object[] objArr = {str, str2, str3};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16064617)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16064617);
        } else if (str2 != null) {
            CIPStorageCenter storageCenter = getStorageCenter(com.meituan.android.singleton.ContextHolder.getContext(), str3);
            if (storageCenter != null) {
                storageCenter.setObject(str, str2, new StringSerializer(), StorageOption.DEFAULT);
            }
        }
    }

    /**
     * Opens the named store with mode 2; a null context gives null rather than an exception.
     */
    public static CIPStorageCenter getStorageCenter(Context context, String str) {
        Object[] objArr = {context, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1882727)) {
            return (CIPStorageCenter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1882727);
        }
        if (context != null) {
            return CIPStorageCenter.instance(context, str, 2);
        }
        return null;
    }

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-8684015938411490849L);
    }

    /**
     * Converts by casting only, so storing anything other than a String through this serializer
     * throws ClassCastException.
     */
    public static final class StringSerializer implements Serializer {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final String serializeAsString(Object obj) {
            return (String) obj;
        }

        @Override
        public final Object deserializeFromString(String str) {
            return str;
        }
    }
}
