/*
 * Works out the status bar height a caller should reserve on a notched display in fullscreen mode,
 * and returns 0 in every other case. getStatusBarHeight checks the Android version, the window's
 * fullscreen flag and hasNotch, then reads the system status_bar_height dimension. hasNotch picks
 * a check by the lowercased Build.MANUFACTURER, and each check reads hidden platform classes
 * through reflection, treating any failure as no notch. Every method first asks PatchProxy whether
 * it supports that method's numeric id, and if so returns the dispatched value instead of running
 * its own body.
 */
package com.sankuai.common.utils.permissionner;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;

public final class NotchStatusBarHelper {
    /**
     * Each method reads this shared field into a local and passes it to PatchProxy.isSupport with
     * its argument array and its own id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-3383713382595240052L);
    }

    /**
     * For example, on API 27 with the fullscreen flag set on a xiaomi device whose notch property
     * is 1, this returns the pixel size of status_bar_height; on API 28 it returns 0 without
     * touching the window.
     */
    public static int getStatusBarHeight(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = NotchStatusBarHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 2808749)) {
            return ((Integer)PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 2808749)).intValue();
        } else if (activity == null) {
            return 0;
        } else {
            int result = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1)
                try {
                    // Anything thrown while reading the window or checking for a notch is
                    // swallowed, leaving result at 0.
                    Window window = activity.getWindow();
                    WindowManager.LayoutParams lp = window.getAttributes();
                    // Masking with 0x400 gives either 0 or 1024, so the comparison is true exactly
                    // when that bit is set.
                    boolean fullScreen = ((lp.flags & 0x400) == 1024);
                    // Because && short-circuits, the notch check only runs for fullscreen windows.
                    if (fullScreen && hasNotch(activity))
                        result = getNotchStatusBarHeight(activity);
                } catch (Throwable throwable) {}
            return result;
        }
    }

    private static int getNotchStatusBarHeight(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = NotchStatusBarHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 8190530))
            return ((Integer)PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 8190530)).intValue();
        // getIdentifier returns 0 when no such resource exists, so the check below falls back to
        // 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0)
            return activity.getResources().getDimensionPixelSize(resourceId);
        return 0;
    }

    public static boolean hasNotch(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = NotchStatusBarHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9945506))
            return ((Boolean)PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9945506)).booleanValue();
        boolean notch = false;
        // Lowercasing makes the match case-insensitive, and any manufacturer not listed reports no
        // notch.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        switch (manufacturer) {
            case "xiaomi":
                notch = hasXiaoMiDisplayNotch(context);
                break;
            case "vivo":
                notch = hasVivoNotch(context);
                break;
            default:
                notch = false;
                break;
        }
        return notch;
    }

    private static boolean hasXiaoMiDisplayNotch(Context context) {
        Object[] objArr = new Object[1];
        objArr[0] = context;
        ChangeQuickRedirect changeQuickRedirect = NotchStatusBarHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 10569040))
            return ((Boolean)PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 10569040)).booleanValue();
        boolean notch = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            // SystemProperties is loaded by name through reflection, and getInt is called
            // statically with a default of 0, so a missing property reads as no notch; only the
            // value 1 counts.
            Class<?> localClass = classLoader.loadClass("android.os.SystemProperties");
            Method method = localClass.getMethod("getInt", new Class[] { String.class, int.class });
            Object result = method.invoke(localClass, new Object[] { "ro.miui.notch", Integer.valueOf(0) });
            notch = (((Integer)result).intValue() == 1);
        } catch (Throwable throwable) {}
        return notch;
    }

    private static boolean hasVivoNotch(Context context) {
        Object classFtFeature;
        Object[] objArr = new Object[1];
        objArr[0] = context;
        ChangeQuickRedirect changeQuickRedirect = NotchStatusBarHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 11236869))
            return ((Boolean)PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 11236869)).booleanValue();
        boolean notch = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class<?> localClass = classLoader.loadClass("android.util.FtFeature");
            if (localClass != null) {
                Method method = localClass.getMethod("isFeatureSupport", new Class[] { int.class });
                // The static isFeatureSupport is called with 32. On devices without this class,
                // loadClass throws and the catch below keeps notch false.
                classFtFeature = method.invoke(localClass, new Object[] { Integer.valueOf(32) });
                notch = ((Boolean)classFtFeature).booleanValue();
            }
        } catch (Throwable throwable) {}
        return notch;
    }
}
