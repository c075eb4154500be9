/*
 * Writes passport warnings to Logan with a fixed prefix and a one-element tag array.
 */
package com.meituan.passport.standard.utils;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PassportLogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String[] tags;

    public static void logWarning(String str, String str2, String str3) {
        Object[] objArr = {str, str2, str3};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12478639)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 12478639);
        } else {
            // Joins the prefix and the three arguments with ", "; for example, ("A","B","C")
            // produces "Passport-standard, A, B, C".
            Logan.w(new StringBuilder().append("Passport-standard, ").append(str).append(", ").append(str2).append(", ").append(str3).toString(), 57, tags);
        }
    }

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(3436156450664053198L);
        // Created once in the static block and shared by every warning.
        tags = new String[]{"Passport-standard"};
    }
}
