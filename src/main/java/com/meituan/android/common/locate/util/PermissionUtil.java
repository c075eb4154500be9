/*
 * Answers whether the app holds Android location permissions. Each answer is built from
 * hasPermissions, which first compares the app's target SDK and then asks ContextCompat about
 * every name in a one-element permission array. The fine and coarse checks feed the combined ones:
 * hasLocationPermission picks which to accept by target SDK, getLackLocationPermissions lists what
 * is missing, and two methods log an AND or OR of them. Every public method first consults
 * PatchProxy with the shared changeQuickRedirect field and its own id, and returns the dispatched
 * value instead of running its body when supported. Outside that dispatch, a null context gives
 * false in each boolean check.
 */
package com.meituan.android.common.locate.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;

import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Permission helper to validate location permissions. Location permissions are dangerous and can be asked only on runtime.
 */
public final class PermissionUtil
{
    /**
     * Shared by every method; PatchProxy.isSupport reads it together with a per-method id, and a
     * supported call returns accessDispatch's value in place of the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String[] coarsePermissions;

    public static final String[] finePermissions;

    public static final String[] backgroundPermissions;

    static
    {
        com.meituan.android.paladin.PaladinReporter.reportId(-6863100160852051065L);
        // Each array holds one permission name; hasPermissions needs all entries granted, so
        // adding a name to an array makes the matching check stricter.
        coarsePermissions = new String[] { "android.permission.ACCESS_COARSE_LOCATION" };
        finePermissions = new String[] { "android.permission.ACCESS_FINE_LOCATION" };
        backgroundPermissions = new String[] { "android.permission.ACCESS_BACKGROUND_LOCATION" };
    }

    /**
     * Accepts fine or coarse for apps targeting below Android Q (API 29), but only fine from Q on;
     * for example, coarse granted alone gives true at target 28 and false at target 29.
     */
    public static boolean hasLocationPermission(Context context)
    {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13594857)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 13594857);
        }
        if (context == null) return false;
        Object[] targetArgs = {context};
        // The separate id 2362469 replaces only the target SDK comparison, and its result means
        // the app targets Q or above, which is why it is negated before choosing the branch.
        ChangeQuickRedirect targetRedirect = changeQuickRedirect;
        // The target SDK check below Android Q can be patched on its own
        if (PatchProxy.isSupport(targetArgs, null, targetRedirect, 2362469)
                ? !((Boolean) PatchProxy.accessDispatch(targetArgs, null, targetRedirect, 2362469)).booleanValue()
                : context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.Q) {
            return hasFinePermission(context) || hasCoarsePermission(context);
        }
        // Target Q or above: coarse alone no longer counts here.
        return hasFinePermission(context);
    }

    /**
     * 定位权限：返回缺少的定位权限
     */
    public static String getLackLocationPermissions(Context context){
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9581390)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 9581390);
        }
        // Names are appended coarse first, each ending with ';', so granting only coarse gives
        // "ACCESS_FINE_LOCATION;" and nothing missing gives an empty string; a null context makes
        // both checks false and lists both names.
        StringBuilder sb= new StringBuilder();
        try{

            if (!(hasCoarsePermission(context))){
                sb.append("ACCESS_COARSE_LOCATION;");
            }
            if (!(hasFinePermission(context))){
                sb.append("ACCESS_FINE_LOCATION;");
            }
            LogUtils.log("PermissionUtil checkLocateLackPermission : "+sb.toString());
        }catch (Exception e){
            // The exception is only logged; names appended before it stay in the returned string.
            com.meituan.android.common.locate.util.LogUtils.log(new StringBuilder("PermissionUtil checkLocateLackPermission exception: ").append(e.getMessage()).toString());
        }
        return sb.toString();
    }

    /**
     * Delegates to hasPermissions with coarsePermissions and logs the result through Logger at
     * level 1.
     */
    public static boolean hasCoarsePermission(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4079227)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 4079227);
        }
        if (context == null) {
            return false;
        }
        boolean has = hasPermissions(context, coarsePermissions);
        Logger.log("PermissionUtil hasCoarsePermission: " + has, 1);
        return has;
    }

    /**
     * Returns true only when each name in permissions is granted; apps targeting below M (API 23)
     * pass without any check, and an empty array passes too, since the loop never reaches a false.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        Object[] args = {context, permissions};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9947998)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 9947998);
        }
        if (context == null) {
            return false;
        } else if (context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            //M以下版本动态权限申请无效
            return true;
        } else {
            for (String permission : permissions) {
                // Any single permission not granted fails the whole set.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }

            return true;
        }
    }

    /**
     * Follows the same path as hasCoarsePermission but with backgroundPermissions, so the answer
     * rests on ACCESS_BACKGROUND_LOCATION alone.
     */
    public static boolean hasBackgroundPermission(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 3754907)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 3754907);
        }
        if (context == null) {
            return false;
        }
        boolean has = hasPermissions(context, backgroundPermissions);
        Logger.log("PermissionUtil hasCoarsePermission: " + has, 1);
        return has;
    }

    /**
     * True only for the pair fine=false, coarse=true; both checks run and log even when the first
     * already decides the result.
     */
    public static boolean hasCoarseButNotFinePermission(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15285771)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 15285771);
        }
        if (context == null) {
            return false;
        }
        boolean fine = hasFinePermission(context);
        boolean coarse = hasCoarsePermission(context);
        boolean has = !fine && coarse;
        Logger.log("PermissionUtil hasCoarseButFinePermission: " + has, 1);
        return has;
    }

    /**
     * This single check is all hasLocationPermission uses from target Q on.
     */
    public static boolean hasFinePermission(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8250998)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 8250998);
        }
        if (context == null) {
            return false;
        }
        boolean has = hasPermissions(context, finePermissions);
        Logger.log("PermissionUtil hasFinePermission: " + has, 1);
        return has;
    }

    /**
     * Takes the OR of fine and coarse regardless of target SDK, unlike hasLocationPermission,
     * which drops coarse from target Q on.
     */
    public static boolean hasCoarseOrFinePermission(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 14847766)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 14847766);
        }
        if (context == null) {
            return false;
        }
        boolean fine = hasFinePermission(context);
        boolean coarse = hasCoarsePermission(context);
        boolean has = fine || coarse;
        Logger.log("PermissionUtil hasCoarseOrFinePermission: " + has, 1);
        return has;
    }

    /**
     * 校验appinfo中的targetSdk和当前Android版本是否都大于等于31
     */
    public static boolean targetsAndroid12OrAbove(@NonNull Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 13639227)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 13639227);
        }
        if(context == null) return false;
        try {
            // Reads the target SDK from the application context's ApplicationInfo, not from the
            // passed context's own.
            Context appContext = context.getApplicationContext();
            ApplicationInfo info = appContext.getApplicationInfo();
            // Both values must reach S (API 31): an app targeting 31 on an API 30 device gives
            // false, as does one targeting 30 on an API 31 device.
            return (info.targetSdkVersion >= Build.VERSION_CODES.S) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S);
        }catch (Exception e) {
            // treated as not targeting Android 12
        }
        return false;
    }

}
