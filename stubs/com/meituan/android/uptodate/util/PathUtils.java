// Small working replacement for the outside uptodate SDK: where the downloaded apk is kept.
package com.meituan.android.uptodate.util;

import android.content.Context;

import java.io.File;

public final class PathUtils {
    public static String getApkPath(Context context) {
        return new File(new File(context.getFilesDir(), "upgrade"), "update.apk").getAbsolutePath();
    }
}
