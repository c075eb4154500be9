/*
 * Wraps permission checks and runtime permission requests. On API 23 to 25, checks for the
 * permissions in locationPermissions report PERMISSION_DENIED unless a stored preference flag
 * marks them as granted. Requests that include a permission from popupPermissions go through
 * PermissionPopupPolicy: the system dialog is shown only when none of the asked permissions was
 * requested in the last two days, otherwise the host gets an immediate result built from current
 * states. requestedCache links each request to its later result callback by host toString plus
 * requestCode, and only results of dialogs actually shown are stamped into the policy.
 */
package com.sankuai.kga.hook;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.LruCache;

import com.sankuai.kga.monitor.MonitorReporter;
import com.sankuai.kga.util.KgaLogger;
import com.sankuai.kga.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class PermissionHelper {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-3225576436372802777L);
    }

    // region Static Fields

    /**
     * 是否为 API 23~25 的系统版本
     */
    public static final boolean marshmallowOnly = (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);

    /**
     * 权限限制的权限数组
     */
    public static final String[] locationPermissions = new String[]{
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_WIFI_STATE",
            "android.permission.READ_PHONE_STATE"
    };

    /**
     * 缓存请求权限的 key（宿主 toString() + requestCode）：true 表示已发起系统权限请求，false 表示直接回调了结果
     */
    public static final LruCache<String, Boolean> requestedCache = new LruCache<>(128);

    /**
     * 需要经过《请求权限弹窗策略》判断与全局也需要做去重校验的权限列表
     */
    public static final List<String> popupPermissions = Arrays.asList(
            "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_BACKGROUND_LOCATION"
    );

    // endregion

    // region checkSelfPermission

    /**
     * 受限权限直接返回 PERMISSION_DENIED，否则交给 Context 检查
     *
     * @param permission 权限字符串
     * @param pid        pid
     * @param uid        uid
     * @return 权限检查结果
     */
    public static int checkPermissionCompat(Context context, @NonNull String permission, int pid, int uid) {
        // Restricted permissions short-circuit to PERMISSION_DENIED without asking the Context;
        // for example on API 24 with no stored flag, READ_PHONE_STATE yields DENIED even if the
        // system has granted it. The two methods below follow the same rule.
        if (!PermissionHelper.isRestrictedPermission(permission)) {
            return context.checkPermission(permission, pid, uid);
        }
        return PackageManager.PERMISSION_DENIED;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static int checkSelfPermissionCompat(Context context, @NonNull String permission) {
        if (!PermissionHelper.isRestrictedPermission(permission)) {
            return context.checkSelfPermission(permission);
        }
        return PackageManager.PERMISSION_DENIED;
    }

    public static int checkPackagePermission(PackageManager packageManager, String permission, String pkg) {
        if (!PermissionHelper.isRestrictedPermission(permission)) {
            return packageManager.checkPermission(permission, pkg);
        }
        return PackageManager.PERMISSION_DENIED;
    }

    /**
     * 检查权限集合中是否有权限。
     *
     * @return int[].
     */
    public static int[] checkPermissions(@NonNull String[] permissions, Context context) {
        final int[] permissionStates = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            // Results are normalized to exactly GRANTED or DENIED and come straight from
            // ContextCompat, so the restriction in isRestrictedPermission is not applied here; the
            // output has the same length and order as the input.
            permissionStates[i] = ContextCompat.checkSelfPermission(context, permissions[i]) == PackageManager.PERMISSION_GRANTED
                    ? PackageManager.PERMISSION_GRANTED
                    : PackageManager.PERMISSION_DENIED;
        }
        return permissionStates;
    }

    // endregion

    // region onRequestPermissionsResult

    public static void onFragmentPermissionsResult(Fragment fragment,
                                                   int requestCode,
                                                   String[] permissions,
                                                   int[] result) {
        // The key must match the one built in requestPermissionsForFragment for the same fragment
        // and requestCode, or no cache entry is found.
        markRequestedPermissions(permissions, fragment.toString() + requestCode, fragment.getContext());
    }

    public static void markRequestedPermissions(
            @NonNull String[] permissions,
            @NonNull String key,
            Context context) {
        // A missing entry (never cached, evicted from the 128-entry LRU, or a request without
        // popup permissions) and a false entry (the result was synthesized, no dialog shown) both
        // leave the policy untouched; only true stamps the popup permissions with the current
        // time. The entry stays in the cache after use.
        Boolean cacheFlag = requestedCache.get(key);
        if (cacheFlag != null) {
            if (cacheFlag) {
                PermissionPopupPolicy.getInstance(context).markPermissionsRequested(filterPopupPermission(permissions));
            }
        }
    }

    public static void onActivityPermissionsResult(Activity activity, int requestCode,
                                                   @NonNull String[] permissions, @NonNull int[] grantResults) {
        markRequestedPermissions(permissions, activity.toString() + requestCode, activity);
    }

    public static boolean containsPopupPermission(@NonNull String[] permissions) {
        boolean containsPopupPermission = false;
        // Returns true as soon as any popupPermissions entry appears anywhere in the array; order
        // and duplicates don't matter.
        List<String> permList = Arrays.asList(permissions);
        for (String permission : popupPermissions) {
            if (permList.contains(permission)) {
                containsPopupPermission = true;
                break;
            }
        }
        return containsPopupPermission;
    }

    private static String[] filterPopupPermission(@NonNull String[] permissions) {
        // Copies into an ArrayList because the Arrays.asList view does not support iterator
        // removal; kept entries keep their input order and duplicates.
        List<String> filteredList = new ArrayList<>(Arrays.asList(permissions));
        Iterator<String> iterator = filteredList.iterator();
        while (iterator.hasNext()) {
            if (!popupPermissions.contains(iterator.next())) {
                iterator.remove();
            }
        }
        return filteredList.toArray(new String[0]);
    }

    // endregion

    // region requestPermissions

    /**
     * 请求权限
     *
     * @param permissions 期望的权限
     * @param activity    activity
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void requestPermissionsForActivity(Activity activity, @NonNull String[] permissions, final int requestCode) {
        // Example: asking for COARSE and FINE location when COARSE was stamped one day ago gives
        // canRequestPermissions = [FINE], size 1 against length 2, so no dialog appears; the cache
        // gets false and the activity's own onRequestPermissionsResult is called at once with
        // current states. The dialog is shown only when every asked permission is eligible.
        if (containsPopupPermission(permissions)) {
            String key = activity.toString() + requestCode;
            List<String> canRequestPermissions = PermissionPopupPolicy.getInstance(activity).getPermissionsNotRequestedRecently(permissions);
            // The eligible list is a subset of the input, so equal size means every asked
            // permission passed the two-day check.
            if (canRequestPermissions != null && canRequestPermissions.size() == permissions.length) {
                // Cached before the request so the result callback, which arrives later, finds
                // true.
                requestedCache.put(key, true);
                activity.requestPermissions(canRequestPermissions.toArray(new String[canRequestPermissions.size()]), requestCode);
                logPermissionRequest(canRequestPermissions);
            } else {
                int[] grantedResults = checkPermissions(permissions, activity);
                requestedCache.put(key, false);
                activity.onRequestPermissionsResult(requestCode, permissions, grantedResults);
            }
        } else {
            // Without popup permissions the request skips both the policy and the cache, so its
            // result is never stamped.
            activity.requestPermissions(permissions, requestCode);
            logPermissionRequest(Arrays.asList(permissions));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static void requestPermissionsForFragment(final Fragment fragment, @NonNull String[] permissions, final int requestCode) {
        if (containsPopupPermission(permissions)) {
            String key = fragment.toString() + requestCode;
            List<String> canRequestPermissions = PermissionPopupPolicy.getInstance(fragment.getContext()).getPermissionsNotRequestedRecently(permissions);
            if (canRequestPermissions != null && canRequestPermissions.size() == permissions.length) {
                requestedCache.put(key, true);
                fragment.requestPermissions(canRequestPermissions.toArray(new String[canRequestPermissions.size()]), requestCode);
                logPermissionRequest(canRequestPermissions);
            } else {
                int[] grantedResults = checkPermissions(permissions, fragment.getContext());
                requestedCache.put(key, false);
                // The fragment receives the full input array with current states, not just the
                // eligible subset.
                fragment.onRequestPermissionsResult(requestCode, permissions, grantedResults);
            }
        } else {
            fragment.requestPermissions(permissions, requestCode);
            logPermissionRequest(Arrays.asList(permissions));
        }
    }

    public static void logPermissionRequest(List<String> requestedPermissions) {
        KgaLogger.logInfo("KGA_RequestPermissions", "requestPermissions,canRequest = " + requestedPermissions.toString());
        // The Throwable is never thrown; it only captures the caller's stack so the log shows who
        // triggered the request.
        KgaLogger.logInfo("KGA_RequestPermissions", "requestPermissions,stackLog = " + Log.getStackTraceString(new Throwable()));
        for (int i = 0; i < requestedPermissions.size(); i++) {
            // One monitor report per permission, so a list of three sends three reports.
            MonitorReporter.reportPermissionRequest(requestedPermissions.get(i));
        }
    }

    // endregion

    // region LocationManager
    @SuppressLint("MissingPermission")
    public static boolean isLocationProviderEnabled(final LocationManager locationManager, final String provider) {
        // On API 23 to 25 this gate is hit whenever the FINE_LOCATION flag is unset, because a set
        // FINE flag also clears COARSE; the LocationManager is then not queried at all.
        if (isRestrictedPermission("android.permission.ACCESS_COARSE_LOCATION")
                || isRestrictedPermission("android.permission.ACCESS_FINE_LOCATION")) {
            return false;
        }
        return locationManager.isProviderEnabled(provider);
    }
    // endregion

    // region TelephonyManager
    @SuppressLint("MissingPermission")
    public static void listenPhoneState(TelephonyManager telephonyManager, PhoneStateListener listener, int events) {
        // Same gate as isLocationProviderEnabled: the listener is silently not registered and the
        // caller gets no sign of it.
        if (isRestrictedPermission("android.permission.ACCESS_COARSE_LOCATION")
                || isRestrictedPermission("android.permission.ACCESS_FINE_LOCATION")) {
            return;
        }
        telephonyManager.listen(listener, events);
    }
    // endregion

    // region 判断权限是否受限 - isRestrictedPermission

    /**
     * 判断当前权限是否受限制
     *
     * @param permission 请求检查的权限
     * @return 受限制时返回 true，调用方据此按无权限处理
     */
    public static boolean isRestrictedPermission(String permission) {
        // Outside API 23 to 25 nothing is restricted.
        if (!marshmallowOnly) {
            return false;
        }
        // A stored grant flag wins over the list, so a listed permission is restricted only while
        // its flag is unset; permissions outside locationPermissions, such as
        // ACCESS_BACKGROUND_LOCATION, are never restricted.
        boolean isGranted = isGrantedPermission(permission);
        if (isGranted) {
            return false;
        }
        for (String p : locationPermissions) {
            if (p.equals(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断权限是否已经被允许，粗略定位未允许时再看精确定位
     */
    private static boolean isGrantedPermission(String permission) {
        // Flags are read from preferences keyed by the permission string through the application
        // context, not from the system permission state.
        boolean hasGranted = PreferenceUtils.getBoolean(com.meituan.android.singleton.ApplicationHolder.getApplication().getApplicationContext(), permission);
        // Only COARSE falls back: a stored FINE flag also counts as a COARSE grant, but not the
        // other way round.
        if (permission.equals("android.permission.ACCESS_COARSE_LOCATION") && !hasGranted) {
            hasGranted = PreferenceUtils.getBoolean(com.meituan.android.singleton.ApplicationHolder.getApplication().getApplicationContext(),
                    "android.permission.ACCESS_FINE_LOCATION");
        }
        return hasGranted;
    }

    // endregion
}
