/*
 * A synchronized set that works as a duplicate filter: accept joins three strings into one key and
 * returns true only if that key was not already present. Once the set holds 48 keys it is emptied,
 * so its size stays bounded and earlier keys pass again after a reset.
 */
package com.meituan.android.cips.mt;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;

public class MtCIPIndicatorFilter extends HashSet<String> {
    public static final int MAX_FILTER_SIZE = 48;
    public static ChangeQuickRedirect changeQuickRedirect;

    public MtCIPIndicatorFilter() {
    }

    public synchronized boolean accept(String str, String str2, String str3) {
        Object[] objArr = {str, str2, str3};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15781256)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15781256)).booleanValue();
        }
        // Null parts count as empty text, so ("a", null, "b") and ("a", "b", null) both give the
        // key "ab" and the second call returns false.
        if (str == null) {
            str = "";
        }
        StringBuilder sb = new StringBuilder(str);
        if (str2 != null) {
            sb.append(str2);
        }
        if (str3 != null) {
            sb.append(str3);
        }
        boolean add = add(sb.toString());
        // The clear happens after the add, so the call that brings the set to 48 keys still
        // returns true and the set is then empty.
        if (size() >= MAX_FILTER_SIZE) {
            clear();
        }
        return add;
    }
}
