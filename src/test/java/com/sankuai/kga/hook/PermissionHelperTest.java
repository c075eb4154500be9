package com.sankuai.kga.hook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** J25: after a permission result the Wi-Fi permission is asked once; location is not re-asked within two days. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionHelperTest {
    public static class HostActivity extends Activity {
        int[] lastResults;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            lastResults = grantResults;
        }
    }

    private static final String[] FINE = {"android.permission.ACCESS_FINE_LOCATION"};

    @Test
    public void wifiOnceAndLocationWindow() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        PermissionHook.afterPermissionResult(activity);
        assertArrayEquals(new String[]{"android.permission.ACCESS_WIFI_STATE"}, shadow.getLastRequestedPermission().requestedPermissions);

        PermissionHelper.requestPermissionsForActivity(activity, FINE, 2);
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
        PermissionHelper.onActivityPermissionsResult(activity, 2, FINE, new int[]{PackageManager.PERMISSION_DENIED});

        PermissionHelper.requestPermissionsForActivity(activity, FINE, 3);
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
        assertArrayEquals(new int[]{PackageManager.PERMISSION_DENIED}, activity.lastResults);
    }
}
