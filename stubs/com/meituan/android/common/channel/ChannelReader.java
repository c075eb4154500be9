// Small working replacement for the channel-reader SDK (outside SDK, no files in the tree):
// reads the channel values from the manifest's <meta-data> (null when absent).
package com.meituan.android.common.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class ChannelReader {

    private ChannelReader() {
    }

    public static String getChannel(Context context) {
        return getMETAInfo(context, "channel");
    }

    public static String getSubChannel(Context context) {
        return getMETAInfo(context, "subChannel");
    }

    public static String getChannelInfo(Context context, String key) {
        return getMETAInfo(context, key);
    }

    public static String getMETAInfo(Context context, String key) {
        if (context == null || key == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (Exception e) {
            return null;
        }
    }
}
