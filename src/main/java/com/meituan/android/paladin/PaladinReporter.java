/*
 * Static entry points that push resource names and ids onto the manager's queue. Each catches
 * every Throwable, and reportResource and reportValue return their input unchanged.
 */
package com.meituan.android.paladin;

public final class PaladinReporter {

    //资源使用上报
    public static String reportResource(String resPath) {

        try {
            if (!resPath.startsWith("SourcePic/")
                    && !resPath.startsWith("tencentmap/")
                    && !resPath.startsWith("bitmap_@")
                    && !resPath.startsWith("mbc/")) {

                String name = resPath;
                if(resPath.endsWith(".so")) {
                    // Strips "/lib" and ".so": for "lib/libfoo.so", lastIndexOf gives 3, so
                    // substring(7, 10) yields "foo".
                    name = resPath.substring(resPath.lastIndexOf("/") + 4, resPath.length() - 3);
                }
                PaladinManager.getInstance().enqueue(name);
            }
        } catch (Throwable ignored) {
        }

        return resPath;
    }

    //资源id使用上报
    public static void reportId(long resId) {

        try {
            PaladinManager.getInstance().enqueue(String.valueOf(resId));

        } catch (Throwable ignored) {
        }
    }

    //资源id使用上报（经过滤器去重）
    public static int reportValue(int value) {

        try {
            PaladinManager.getInstance().recordId(value);
        } catch (Throwable ignored) {
        }

        return value;
    }

}
