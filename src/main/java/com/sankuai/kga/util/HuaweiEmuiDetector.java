/*
 * Decides whether the device belongs to one manufacturer, first from the Build manufacturer and
 * brand strings and otherwise from a non-empty ro.build.version.emui system property read by
 * reflection. The reflected class and method are kept in static fields once found. The property
 * value is reused only when non-empty, so an empty result is read again on each call.
 */
package com.sankuai.kga.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public final class HuaweiEmuiDetector {
    public static String emuiVersion = null;

    public static Class systemPropertiesClass = null;

    public static Method systemPropertyGetter = null;

    public static boolean isHuaweiDevice () {
        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) && !"google".equalsIgnoreCase(Build.BRAND)) {
            return true;
        }

        return !TextUtils.isEmpty(getEmuiVersion());

    }

    private static String getEmuiVersion () {
        if (!TextUtils.isEmpty(emuiVersion)) {
            return emuiVersion;
        }

        emuiVersion = getSystemProperty("ro.build.version.emui");
        return emuiVersion;
    }

    /**
     * Any failure in locating or invoking SystemProperties.get is swallowed, including a getter
     * still null after a failed lookup, and the empty default is returned.
     */
    private static String getSystemProperty (String propertyName) {
        String propertyValue = "";
        if (systemPropertiesClass == null) {
            try {
                systemPropertiesClass = Class.forName("android.os.SystemProperties");
                systemPropertyGetter = systemPropertiesClass.getMethod("get", String.class);
                systemPropertyGetter.setAccessible(true);
            } catch (Exception e) {

            }
        }

        try {
            propertyValue = (String) systemPropertyGetter.invoke(null, propertyName);
        } catch (Exception e) {

        }
        return propertyValue;

    }
}
