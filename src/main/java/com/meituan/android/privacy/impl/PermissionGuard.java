/*
 * Maps each privacy permission id to Android permissions and returns a code: UNKNOWN_PERMISSION
 * for an unmapped id, DENIED when none of its Android permissions is held, else GRANTED or
 * CHECK_ONLY_GRANTED. requestPermission runs that check first. It adds a headless RequestFragment
 * to ask the system only when the result is DENIED, an activity is given and the system is API 23
 * or later. Every other path, and the fragment's answer, goes through deliver, which runs the
 * callback on the main thread.
 */
package com.meituan.android.privacy.impl;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;

import com.meituan.android.privacy.interfaces.IPermissionCallback;
import com.meituan.android.privacy.interfaces.IPermissionGuard;

import java.util.HashMap;
import java.util.Map;

/**
 * IPermissionGuard over the Android runtime permissions that each privacy permission stands for.
 */
public final class PermissionGuard implements IPermissionGuard {
    /** Granted. */
    public static final int GRANTED = 2;
    /** The system permission is not granted. */
    public static final int DENIED = -4;
    /** A permission id this guard does not know. */
    public static final int UNKNOWN_PERMISSION = -7;
    /** Token "__checkOnly": granted by the system, but the token holds no grant of its own. */
    public static final int CHECK_ONLY_GRANTED = -13;
    public static final String CHECK_ONLY_TOKEN = "__checkOnly";

    /** Privacy permission id to the Android permissions, any one of which grants it. */
    public static final Map<String, String[]> PERMISSIONS = new HashMap<>();

    static {
        // Either fine or coarse location satisfies both location ids.
        String[] locate = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        PERMISSIONS.put("Locate.once", locate);
        PERMISSIONS.put("Locate.continuous", locate);
        PERMISSIONS.put("Storage.read", new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        PERMISSIONS.put("Storage.write", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
        PERMISSIONS.put("Camera", new String[]{Manifest.permission.CAMERA});
        PERMISSIONS.put("Microphone", new String[]{Manifest.permission.RECORD_AUDIO});
        PERMISSIONS.put("Contacts.read", new String[]{Manifest.permission.READ_CONTACTS});
        PERMISSIONS.put("Contacts.write", new String[]{Manifest.permission.WRITE_CONTACTS});
        PERMISSIONS.put("Calendar.read", new String[]{Manifest.permission.READ_CALENDAR});
        PERMISSIONS.put("Calendar.write", new String[]{Manifest.permission.WRITE_CALENDAR});
        PERMISSIONS.put("Phone.read", new String[]{Manifest.permission.READ_PHONE_STATE});
        // An empty array needs no system permission, so anyGranted reports it granted.
        PERMISSIONS.put("Pasteboard", new String[0]);
    }

    private static final PermissionGuard INSTANCE = new PermissionGuard();

    public static PermissionGuard getInstance() {
        return INSTANCE;
    }

    @Override
    public int checkPermission(Context context, String permissionId, String token) {
        String[] permissions = PERMISSIONS.get(permissionId);
        if (permissions == null) {
            return UNKNOWN_PERMISSION;
        }
        // A null context falls back to the app context stored by PrivacySetup.init; if that is
        // also null the result is DENIED.
        Context ctx = context != null ? context : PrivacySetup.appContext;
        if (ctx == null || !anyGranted(ctx, permissions)) {
            return DENIED;
        }
        // The token only matters once the system grant holds.
        return CHECK_ONLY_TOKEN.equals(token) ? CHECK_ONLY_GRANTED : GRANTED;
    }

    private static boolean anyGranted(Context context, String[] permissions) {
        if (permissions.length == 0) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void requestPermission(Activity activity, final String permissionId, String token, final IPermissionCallback callback) {
        final int code = checkPermission(activity, permissionId, token);
        // Codes other than DENIED, a null activity, or a system below API 23 are answered at once;
        // CHECK_ONLY_GRANTED reaches the callback as GRANTED.
        if (code != DENIED || activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            deliver(callback, permissionId, code == CHECK_ONLY_GRANTED ? GRANTED : code);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissionId = permissionId;
        fragment.permissions = PERMISSIONS.get(permissionId);
        fragment.callback = callback;
        FragmentManager manager = activity.getFragmentManager();
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state.
        manager.beginTransaction().add(fragment, "privacy_permission_" + permissionId).commitAllowingStateLoss();
    }

    static void deliver(final IPermissionCallback callback, final String permissionId, final int code) {
        if (callback == null) {
            return;
        }
        // On the main thread the callback runs before deliver returns; from any other thread it is
        // posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onResult(permissionId, code);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(permissionId, code);
                }
            });
        }
    }

    /** Headless fragment that asks the system and hands the answer to the callback. */
    public static final class RequestFragment extends Fragment {
        public String permissionId;
        public String[] permissions;
        public IPermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // These fields are plain members, so a fragment rebuilt by the system has null
            // permissions and only removes itself.
            if (permissions == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Request code 1 is the only one this fragment uses, so the result handler does not
            // check it.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            boolean granted = false;
            // One grant is enough, matching anyGranted; an empty results array, as for an
            // interrupted request, yields DENIED.
            for (int result : results) {
                granted |= result == PackageManager.PERMISSION_GRANTED;
            }
            deliver(callback, permissionId, granted ? GRANTED : DENIED);
            // Removed after delivering so the fragment does not stay on the activity.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
