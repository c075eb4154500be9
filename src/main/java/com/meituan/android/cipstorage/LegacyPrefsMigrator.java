/*
 * Copies values from legacy SharedPreferences files into a CIPStorageCenter, moves named files
 * from the app's files or cache folder into a storage-center folder, and offers deprecated helpers
 * that read from the center first and fall back to an old preference file. getPrefs opens the old
 * files through CIPStorageSetup.appContext, so that context must be set before migrateToCenter or
 * any fallback read runs. Every method first asks PatchProxy.isSupport with the class's
 * changeQuickRedirect. When that check succeeds, the call goes to accessDispatch and the normal
 * body is skipped.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.Map;
import java.util.Set;

public final class LegacyPrefsMigrator {
    /**
     * Shared by every PatchProxy check in this class; static methods pass null as the target and
     * instance methods pass this.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The new store that the instance read helpers consult first and that setString writes to; it
     * is set only by the constructor.
     */
    public CIPStorageCenter storageCenter;

    public LegacyPrefsMigrator(CIPStorageCenter storageCenter) {
        if (PatchProxy.isSupport(new Object[] {storageCenter}, this, changeQuickRedirect, 7827195)) {
            PatchProxy.accessDispatch(new Object[] {storageCenter}, this, changeQuickRedirect, 7827195);
        } else {
            this.storageCenter = storageCenter;
        }
    }

    /**
     * Each entry of every named preference file is copied under the same key with the same option.
     * The legacy files are only read here and nothing is removed from them. With no names, nothing
     * happens.
     */
    public static void migrateToCenter(CIPStorageCenter storage, StorageOption option, String... names) {
        if (PatchProxy.isSupport(
                new Object[] {storage, option, names}, null, changeQuickRedirect, 16159149)) {
            PatchProxy.accessDispatch(new Object[] {storage, option, names}, null, changeQuickRedirect, 16159149);
            return;
        }
        for (int i = 0; i < names.length; ++i) {
            final SharedPreferences prefs = getPrefs(names[i]);
            // A file that does not exist yet gives an empty map, so no entries are copied from it.
            final Map<String, ?> all = prefs.getAll();
            if (all != null) {
                for (final Map.Entry<String, ?> entry : all.entrySet()) {
                    // Values whose type moveToCenter does not handle are skipped without error.
                    moveToCenter(storage, entry.getKey(), entry.getValue(), option);
                }
            }
        }
    }

    /**
     * Fixes the namespace to "bfe_logan" and passes ignoreExist as false, so every existing source
     * file is renamed even when the target folder already holds a file of that name.
     */
    public static boolean moveFiles(Context context, StorageOption option, final String... names) {
        if (PatchProxy.isSupport(
                new Object[] {context, "bfe_logan", option, names},
                null,
                changeQuickRedirect,
                12666163)) {
            return (boolean)
                    PatchProxy.accessDispatch(
                            new Object[] {context, "bfe_logan", option, names}, null, changeQuickRedirect, 12666163);
        }
        return moveFiles(context, "bfe_logan", false, option, names);
    }

    /**
     * Returns false for an empty namespace, an empty name list, or a target folder that cannot be
     * obtained or created. Otherwise it returns true, whatever the individual renameTo calls
     * return.
     */
    private static boolean moveFiles(
            Context context,
            String namespace,
            boolean ignoreExist,
            StorageOption option,
            final String... fileNames) {
        boolean result = true;
        if (PatchProxy.isSupport(
                new Object[] {context, namespace, Byte.valueOf(ignoreExist ? (byte) 1 : (byte) 0), option, fileNames},
                null,
                changeQuickRedirect,
                11461150)) {
            return ((Boolean) PatchProxy.accessDispatch(
                            new Object[] {
                                    context, namespace, Byte.valueOf(ignoreExist ? (byte) 1 : (byte) 0), option, fileNames
                            },
                            null,
                            changeQuickRedirect,
                            11461150))
                    	.booleanValue();
        } else if (TextUtils.isEmpty(namespace) || fileNames.length < 1) {
            return false;
        } else {
            if (option == null) {
                // A null option becomes StorageOption.DEFAULT, which also decides the source folder
                // below.
                option = StorageOption.DEFAULT;
            }
            File folderFrom;
            // The source folder is filesDir or cacheDir depending on option.useFilesDir.
            if (option.useFilesDir) {
                folderFrom = context.getFilesDir();
            } else {
                folderFrom = context.getCacheDir();
            }
            // The target folder comes from the storage center for this namespace and the same
            // option, so option decides both the source and the target.
            final File dirTo = CIPStorageCenter.requestFilePath(context, namespace, null, option);
            if (dirTo != null && (dirTo.exists() || dirTo.mkdirs())) {
                for (int i = 0; i < fileNames.length; ++i) {
                    File fileFrom = new File(folderFrom, fileNames[i]);
                    // Names with no file in the source folder are skipped, so a partial list still
                    // succeeds.
                    if (fileFrom.exists()) {
                        final File fileTo = new File(dirTo, fileNames[i]);
                        // When ignoreExist is true and the target exists, the source stays where
                        // it is. For example, with "a.log" present in both folders, only the copy
                        // in the source folder is kept and nothing moves.
                        if (!ignoreExist || !fileTo.exists()) {
                            fileFrom.renameTo(fileTo);
                        }
                    }
                }
            } else {
                result = false;
            }
            return result;
        }
    }

    /**
     * Chooses the typed setter on the storage center from the runtime class of the value. A value
     * matching none of the seven checks is dropped. The Set cast assumes string elements, which
     * SharedPreferences string sets provide.
     */
    private static void moveToCenter(
            CIPStorageCenter newStorage, String key, Object value, StorageOption option) {
        if (PatchProxy.isSupport(
                new Object[] {key, value, newStorage, option},
                null,
                changeQuickRedirect,
                3668889)) {
            PatchProxy.accessDispatch(new Object[] {key, value, newStorage, option}, null, changeQuickRedirect, 3668889);
        } else if (value instanceof Boolean) {
            newStorage.setBoolean(key, (Boolean) value, option);
        } else if (value instanceof Integer) {
            newStorage.setInteger(key, (Integer) value, option);
        } else if (value instanceof Long) {
            newStorage.setLong(key, (Long) value, option);
        } else if (value instanceof Float) {
            newStorage.setFloat(key, (Float) value, option);
        } else if (value instanceof Double) {
            newStorage.setDouble(key, (Double) value, option);
        } else if (value instanceof String) {
            newStorage.setString(key, (String) value, option);
        } else if (value instanceof Set) {
            newStorage.setStringSet(key, (Set<String>) value, option);
        }
    }

    /**
     * Only wraps the constructor and adds no caching, so each call returns a new instance.
     */
    @Deprecated
    public static LegacyPrefsMigrator create(CIPStorageCenter storageCenter) {
        if (PatchProxy.isSupport(new Object[] {storageCenter}, null, changeQuickRedirect, 1828328)) {
            return (LegacyPrefsMigrator)
                    PatchProxy.accessDispatch(new Object[] {storageCenter}, null, changeQuickRedirect, 1828328);
        }
        return new LegacyPrefsMigrator(storageCenter);
    }

    /**
     * Reads "enable_mge_toast" from the center under StorageOption.DEFAULT, or else from the
     * legacy "devmode" preference file, defaulting to false.
     */
    @Deprecated
    public final boolean isMgeToastEnabled() {
        if (PatchProxy.isSupport(new Object[] {"enable_mge_toast", new Byte((byte) 0), "devmode"}, this, changeQuickRedirect, 5608077)) {
            return (Boolean)
                    PatchProxy.accessDispatch(
                            new Object[] {"enable_mge_toast", new Byte((byte) 0), "devmode"},
                            this,
                            changeQuickRedirect,
                            5608077);
        }
        return getBoolean("enable_mge_toast", false, StorageOption.DEFAULT, "devmode");
    }

    /**
     * Looks the key up in the center, then in the legacy "status" file, and returns 0 when neither
     * has it.
     */
    @Deprecated
    public final int getStatus(String key) {
        if (PatchProxy.isSupport(new Object[] {key, Integer.valueOf(0), "status"}, this, changeQuickRedirect, 5377411)) {
            return (Integer)
                    PatchProxy.accessDispatch(new Object[] {key, Integer.valueOf(0), "status"}, this, changeQuickRedirect, 5377411);
        }
        return getInteger(key, 0, StorageOption.DEFAULT, "status");
    }

    /**
     * Center first under StorageOption.DEFAULT, then the prefName file, then defValue.
     */
    @Deprecated
    public final String getStringValue(String key, String defValue, String prefName) {
        if (PatchProxy.isSupport(
                new Object[] {key, defValue, prefName}, this, changeQuickRedirect, 5409252)) {
            return (String)
                    PatchProxy.accessDispatch(new Object[] {key, defValue, prefName}, this, changeQuickRedirect, 5409252);
        }
        return getString(key, defValue, StorageOption.DEFAULT, prefName);
    }

    /**
     * Writes only to the center, never to the preName file. Once the key exists there, later
     * getStringValue calls stop reading the legacy file.
     */
    @Deprecated
    public final boolean setStringValue(String key, String value, String preName) {
        if (PatchProxy.isSupport(new Object[] {key, value, preName}, this, changeQuickRedirect, 7992224)) {
            return (Boolean)
                    PatchProxy.accessDispatch(new Object[] {key, value, preName}, this, changeQuickRedirect, 7992224);
        }
        return setString(key, value, StorageOption.DEFAULT, preName);
    }

    /**
     * The legacy file is read only when isExist reports the key missing from the center. A value
     * stored in the center therefore hides any legacy value with the same key, even one that
     * equals defValue.
     */
    private boolean getBoolean(
            String key, boolean defValue, StorageOption option, String oldPrefName) {
        if (PatchProxy.isSupport(
                new Object[] {key, new Byte(defValue ? (byte) 1 : (byte) 0), option, oldPrefName},
                this,
                changeQuickRedirect,
                7489416)) {
            return (Boolean)
                    PatchProxy.accessDispatch(
                            new Object[] {key, new Byte(defValue ? (byte) 1 : (byte) 0), option, oldPrefName},
                            this,
                            changeQuickRedirect,
                            7489416);
        }
        if (storageCenter.isExist(key, option)) {
            return storageCenter.getBoolean(key, defValue, option);
        }
        // Falls back to the legacy file, which returns defValue when the key is absent there too.
        return getPrefs(oldPrefName).getBoolean(key, defValue);
    }

    /**
     * Needs CIPStorageSetup.appContext set before the first call.
     */
    public static SharedPreferences getPrefs(String prefName) {
        if (PatchProxy.isSupport(new Object[] {prefName}, null, changeQuickRedirect, 1313183)) {
            return (SharedPreferences)
                    PatchProxy.accessDispatch(new Object[] {prefName}, null, changeQuickRedirect, 1313183);
        }
        // Opens the file in MODE_PRIVATE. A name with no file yields an empty preferences object
        // rather than null.
        return CIPStorageSetup.appContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    private int getInteger(String key, int defValue, StorageOption option, String oldPrefName) {
        if (PatchProxy.isSupport(
                new Object[] {key, Integer.valueOf(defValue), option, oldPrefName},
                this,
                changeQuickRedirect,
                13320474)) {
            return (Integer)
                    PatchProxy.accessDispatch(
                            new Object[] {key, Integer.valueOf(defValue), option, oldPrefName},
                            this,
                            changeQuickRedirect,
                            13320474);
        }
        // Same center-first rule as getBoolean, for int values.
        if (storageCenter.isExist(key, option)) {
            return storageCenter.getInteger(key, defValue, option);
        }
        return getPrefs(oldPrefName).getInt(key, defValue);
    }

    private String getString(String key, String defValue, StorageOption option, String oldPrefName) {
        if (PatchProxy.isSupport(
                new Object[] {key, defValue, option, oldPrefName},
                this,
                changeQuickRedirect,
                1779433)) {
            return (String)
                    PatchProxy.accessDispatch(
                            new Object[] {key, defValue, option, oldPrefName}, this, changeQuickRedirect, 1779433);
        }
        // Same center-first rule as getBoolean, for String values.
        if (storageCenter.isExist(key, option)) {
            return storageCenter.getString(key, defValue, option);
        }
        return getPrefs(oldPrefName).getString(key, defValue);
    }

    private boolean setString(String key, String value, StorageOption option, String oldPrefName) {
        if (PatchProxy.isSupport(
                new Object[] {key, value, option, oldPrefName},
                this,
                changeQuickRedirect,
                10406691)) {
            return (Boolean)
                    PatchProxy.accessDispatch(
                            new Object[] {key, value, option, oldPrefName}, this, changeQuickRedirect, 10406691);
        }
        // oldPrefName is not used here, so the old file keeps its previous value.
        return storageCenter.setString(key, value, option);
    }
}
