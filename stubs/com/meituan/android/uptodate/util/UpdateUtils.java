// Small working replacement for the outside uptodate SDK: installed version code and the
// versions the user chose to ignore (SharedPreferences "uptodate").
package com.meituan.android.uptodate.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public final class UpdateUtils {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

    public static boolean isVersionIgnored(Context context, long versionCode) {
        return context.getSharedPreferences("uptodate", Context.MODE_PRIVATE).getLong("ignored_version", -1L) == versionCode;
    }

    @SuppressWarnings("deprecation")
    public static long getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return -1L;
        }
    }
}
