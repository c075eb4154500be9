package com.sankuai.kga.hook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.sankuai.kga.KgaMainMSCActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The container hands a permission result to the popup policy: location is not re-asked within two days; Wi-Fi is asked once. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private static final String[] FINE = {"android.permission.ACCESS_FINE_LOCATION"};
    private static final String[] WIFI = {"android.permission.ACCESS_WIFI_STATE"};

    @Test
    public void containerResultStartsTheLocationWindowAndAsksWifiOnce() {
        WifiPermissionRequester.wifiRequested = false;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("kangarooa://app.example/msc?appId=YOUR_MSC_APP_ID"));
        KgaMainMSCActivity activity = Robolectric.buildActivity(KgaMainMSCActivity.class, intent).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        PermissionHelper.requestPermissionsForActivity(activity, FINE, 2);
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
        // Android hands the user's answer to the container
        activity.onRequestPermissionsResult(2, FINE, new int[]{PackageManager.PERMISSION_DENIED});
        assertArrayEquals(WIFI, shadow.getLastRequestedPermission().requestedPermissions);

        // within two days the container gets the current state at once, with no system dialog
        PermissionHelper.requestPermissionsForActivity(activity, FINE, 3);
        assertArrayEquals(WIFI, shadow.getLastRequestedPermission().requestedPermissions);
        activity.finish();
    }
}
