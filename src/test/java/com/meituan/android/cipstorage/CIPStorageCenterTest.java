/*
 * Exercises the storage center on the Robolectric application. It covers values kept per channel,
 * objects through a serializer, byte values and change listeners. It also covers the directories
 * that file paths are made in, and moving old SharedPreferences entries and files under them.
 * setUp clears the cached instances, the setup context and both directory roots, so each test
 * rebuilds them from the context it passes.
 */
package com.meituan.android.cipstorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CIPStorageCenterTest {
    private Context app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        CIPStorageCenter.INSTANCES.clear();
        CIPStorageSetup.appContext = null;
        DirectoryHelper.filesRoot = null;
        DirectoryHelper.cacheRoot = null;
    }

    /** Values persist per channel; the app start reads the policy flag before setup. */
    @Test
    public void valuesPersistPerChannelAndDefaultBeforeInit() {
        CIPStorageCenter passport = CIPStorageCenter.instance(app, "homepage_passport", 2);
        // Nothing is stored yet, so the given default of true comes back.
        assertTrue(passport.getBoolean("showPolicyDialog", true));
        passport.setBoolean("showPolicyDialog", false);
        passport.setLong("n", 42L);
        passport.setDouble("d", 2.5);
        // Clearing the cache forces a new instance, so the values below are read back from storage
        // rather than from the same object.
        CIPStorageCenter.INSTANCES.clear();
        CIPStorageCenter again = CIPStorageCenter.instance(app, "homepage_passport");
        assertFalse(again.getBoolean("showPolicyDialog", true));
        assertEquals(42L, again.getLong("n", 0L));
        assertEquals(2.5, again.getDouble("d", 0), 0.0);
        // A channel that was never written has no entries.
        assertEquals(0, CIPStorageCenter.instance(app, "kga").getAll().size());
        // a later call without context reuses the known application context
        assertEquals(42L, CIPStorageCenter.instance(null, "homepage_passport").getLong("n", 0));
    }

    @Test
    public void objectsGoThroughTheSerializerAndChangesReachListeners() {
        CIPStorageCenter center = CIPStorageCenter.instance(app, "objects");
        final List<String> changed = new ArrayList<>();
        // The asserts below show that onError2 gets the key of a stored change and onSuccess gets
        // the channel name when the channel is cleared.
        center.registerCIPStorageChangeListener(new StorageCallback() {
            @Override
            public void onSuccess(String str, StorageOption option) {
                changed.add("cleared:" + str);
            }

            @Override
            public void onError2(String str, StorageOption option, String key) {
                changed.add(key);
            }
        });
        // Stores the pair as "a,b" text and splits it back; parsing expects exactly two numbers.
        Serializer<int[]> serializer = new Serializer<int[]>() {
            @Override
            public String serializeAsString(int[] object) {
                return object[0] + "," + object[1];
            }

            @Override
            public int[] deserializeFromString(String str) {
                String[] parts = str.split(",");
                return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
            }
        };
        // setObject reports success, and the stored text "3,4" turns back into an array whose
        // second value is 4.
        assertTrue(center.setObject("pair", new int[]{3, 4}, serializer));
        assertEquals(4, center.getObject("pair", serializer, StorageOption.DEFAULT, null)[1]);
        // A missing key gives the default that was passed in, null here.
        assertNull(center.getObject("missing", serializer, StorageOption.DEFAULT, null));
        center.setBytes("bytes", new byte[]{1, 2, 3});
        assertEquals(3, center.getBytes("bytes", null)[2]);
        // After the clear the pair is gone; the listener saw pair first, when it was set, and sees
        // the cleared channel name last.
        center.clearByDefaultConfig();
        assertFalse(center.isExist("pair"));
        assertEquals("pair", changed.get(0));
        assertEquals("cleared:objects", changed.get(changed.size() - 1));
    }

    @Test
    public void requestFilePathMakesTheNamespaceDirectory() {
        File lock = CIPStorageCenter.requestFilePath(app, "router", "router.lock");
        // Only the parent directory is checked to exist; the path is the files dir, then cips, the
        // namespace and the name.
        assertTrue(lock.getParentFile().isDirectory());
        assertEquals(new File(app.getFilesDir(), "cips/router/router.lock"), lock);
        // With a null name and the CACHE option, the result is the namespace directory itself
        // under the cache dir.
        File cacheDir = CIPStorageCenter.requestFilePath(app, "tmp", null, StorageOption.CACHE);
        assertEquals(new File(app.getCacheDir(), "cips/tmp"), cacheDir);
    }

    /** Reads prefer the center and fall back to the old preferences; files move under CIPS. */
    @Test
    public void legacyPrefsAreReadAndMigrated() throws Exception {
        SharedPreferences old = app.getSharedPreferences("status", Context.MODE_PRIVATE);
        // commit writes synchronously, so the old values are stored before the center reads them.
        old.edit().putString("pref_key_abtest_last_version", "7").putInt("count", 3).commit();
        CIPStorageCenter center = CIPStorageCenter.instance(app, "mtplatform_status", 2);
        CIPStorageSetup.initialize(app, null);
        LegacyPrefsMigrator migrator = LegacyPrefsMigrator.create(center);
        // The center has no such key yet, so the value comes from the old status preferences.
        assertEquals("7", migrator.getStringValue("pref_key_abtest_last_version", "", "status"));
        // migrateToCenter copies the old entries, after which count is read from the center
        // itself.
        LegacyPrefsMigrator.migrateToCenter(center, StorageOption.DEFAULT, "status");
        assertEquals(3, center.getInteger("count", 0));

        File log = new File(app.getFilesDir(), "old.log");
        assertTrue(log.createNewFile());
        // moveFiles moves old.log from the files dir into the bfe_logan namespace directory: the
        // new path exists and the old one is gone.
        assertTrue(LegacyPrefsMigrator.moveFiles(app, StorageOption.DEFAULT, "old.log"));
        assertTrue(new File(CIPStorageCenter.requestFilePath(app, "bfe_logan", null), "old.log").exists());
        assertFalse(log.exists());
    }
}
