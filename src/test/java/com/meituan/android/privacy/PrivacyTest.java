/*
 * Tests the privacy wrappers created through Privacy and PrivacyProviderImpl, after setUp runs
 * PrivacySetup.init with a fixed AppInfo. Each test plants state in Robolectric's system services
 * and checks what the wrapper returns: forwarded location, permission codes, a cached clipboard
 * read, access history saved when the app goes to the background, and camera preview state. Static
 * state such as AppStateObserver.listeners, PrivacyMonitorRegistry and
 * PrivacyMonitor.historyRecorder is shared, so the tests read or drive it directly.
 */
package com.meituan.android.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.meituan.android.privacy.histories.HistoryRecorder;
import com.meituan.android.privacy.impl.AppStateObserver;
import com.meituan.android.privacy.impl.PermissionGuard;
import com.meituan.android.privacy.impl.PrivacySetup;
import com.meituan.android.privacy.impl.AppBackgroundHandler;
import com.meituan.android.privacy.impl.monitor.PrivacyMonitorRegistry;
import com.meituan.android.privacy.interfaces.Clipboard;
import com.meituan.android.privacy.interfaces.IPermissionCallback;
import com.meituan.android.privacy.interfaces.IPermissionGuard;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.privacy.interfaces.AppInfo;
import com.meituan.android.privacy.interfaces.CameraWrapper;
import com.meituan.android.privacy.interfaces.PrivacyProviderImpl;
import com.meituan.android.privacy.interfaces.monitor.PrivacyMonitor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before each test, so every test starts after init with an AppInfo that returns the
        // fixed name kga and the uuid "uuid".
        PrivacySetup.init(app, new AppInfo() {
            @Override
            public String getAppName() {
                return "kga";
            }

            @Override
            public void b() {
            }

            @Override
            public String getUuid() {
                return "uuid";
            }
        });
    }

    /** The guarded location manager answers with the system's fix. */
    @Test
    public void locationManagerForwardsToTheSystem() {
        LocationManager system = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        shadowOf(system).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // pt-test is the token passed to each wrapper. The guarded manager must return the GPS fix
        // planted above.
        Location got = Privacy.createLocationManager(app, "pt-test").getLastKnownLocation(LocationManager.GPS_PROVIDER);
        assertEquals(31.2, got.getLatitude(), 1e-9);
        // A null context gives null rather than a manager.
        assertNull(Privacy.createLocationManager(null, "pt-test"));
        assertNotNull(Privacy.createWifiManager(app, "pt-test"));
    }

    /** Grant codes of the permission guard, and a granted request answers at once. */
    @Test
    public void permissionGuardCodes() {
        IPermissionGuard guard = Privacy.createPermissionGuard();
        // Nothing is granted yet, so the check-only token for Locate.once gives DENIED.
        assertEquals(PermissionGuard.DENIED, guard.checkPermission(app, "Locate.once", "__checkOnly"));
        // An id the guard does not know gives UNKNOWN_PERMISSION.
        assertEquals(PermissionGuard.UNKNOWN_PERMISSION, guard.checkPermission(app, "Nope", "t"));
        // Coarse location is enough for Locate.once in the checks below, and write storage covers
        // the Storage.write request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The check-only path accepts a null context and gives CHECK_ONLY_GRANTED, while a normal
        // token gives GRANTED.
        assertEquals(PermissionGuard.CHECK_ONLY_GRANTED, guard.checkPermission(null, "Locate.once", "__checkOnly"));
        assertEquals(PermissionGuard.GRANTED, guard.checkPermission(app, "Locate.once", "biz"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> codes = new ArrayList<>();
        guard.requestPermission(activity, "Storage.write", "biz", new IPermissionCallback() {
            @Override
            public void onResult(String permissionId, int code) {
                codes.add(code);
            }
        });
        // The permission is already granted, so one looper pass must bring exactly one callback
        // with a positive code.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, codes.size());
        assertTrue(codes.get(0) > 0);
    }

    /** The clipboard read is cached until the app comes back to the foreground. */
    @Test
    public void clipboardIsCachedUntilForeground() {
        ClipboardManager system = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        system.setPrimaryClip(ClipData.newPlainText("l", "first"));
        Clipboard clipboard = Privacy.createClipboardManager(app, "pt-test");
        assertTrue(clipboard.hasPrimaryClip());
        // This first read fills the cache with the text "first".
        assertEquals("first", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        system.setPrimaryClip(ClipData.newPlainText("l", "second"));
        // The system clip has changed, but the wrapper still returns the cached "first".
        assertEquals("first", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The loop walks a copy, so it is not affected if a listener changes the shared list.
        // onChanged(true) acts as the return to the foreground that clears the cache.
        for (AppStateObserver.Listener listener : new ArrayList<>(AppStateObserver.listeners)) {
            listener.onChanged(true);
        }
        assertEquals("second", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** After init, accesses are recorded and saved when the app goes to the background. */
    @Test
    public void historyIsSavedOnBackground() {
        final List<String> ops = new ArrayList<>();
        PrivacyMonitorRegistry.addListener(new com.meituan.android.privacy.impl.monitor.PrivacyAccessListener() {
            @Override
            public void onAccess(String op, String token, int code) {
                ops.add(op);
            }
        });
        HistoryRecorder recorder = PrivacyMonitor.historyRecorder;
        // The recorder is a static object taken from PrivacyMonitor after init.
        recorder.recordLocation(30.5, 114.3);
        // Calls the background hook directly, which is meant to save the recorded point.
        AppBackgroundHandler.onAppBackground();
        // A fresh HistoryRecorder reads the history, so the point must have been saved outside the
        // first recorder instance.
        assertTrue(new HistoryRecorder(app).getHistories().toString().contains("114.3"));
        Privacy.createClipboardManager(app, "pt-test").hasPrimaryClip();
        // A call through any guarded wrapper must reach the registered listener under the op name
        // clpb.hasPrimClip.
        assertTrue(ops.contains("clpb.hasPrimClip"));
    }

    /** The camera wrapper tells whether its preview runs, and leaves the shutter sound as it is. */
    @Test
    public void cameraWrapperTellsPreviewState() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera camera = Camera.open(0);
        // Wraps Robolectric's camera 0 under the token pt-test.
        CameraWrapper wrapper = PrivacyProviderImpl.getInstance().openCamera("pt-test", camera);
        assertFalse(wrapper.isPreviewing());
        wrapper.startPreview();
        assertTrue(wrapper.isPreviewing());
        // The shutter sound is still enabled after the preview starts, so the wrapper must not
        // turn it off.
        assertTrue(shadowOf(camera).isShutterSoundEnabled());
        wrapper.stopPreview();
        assertFalse(wrapper.isPreviewing());
    }
}
