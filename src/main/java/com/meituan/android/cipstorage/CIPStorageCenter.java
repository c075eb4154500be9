/*
 * Hands out one store per channel name and keeps its typed values in a SharedPreferences file
 * named cips_ plus the channel, with a _cache suffix for options outside the files directory. The
 * first instance call for a channel creates the store and resolves an application context, which
 * also fills CIPStorageSetup.appContext the first time; prefs falls back to that shared context on
 * every access. Each single-key write goes through commit, which saves synchronously and then
 * calls every registered listener. Doubles, byte arrays, serialized objects and Parcelables are
 * stored on top of the long and string types.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Per-channel typed key-value store. Each channel (and option) keeps its values in its own
 * SharedPreferences file; files live under requestFilePath. Works before initWithEnvironment and
 * with a null context, as long as CIPStorageSetup.appContext or an earlier context is known.
 */
public final class CIPStorageCenter {
    /**
     * Keyed by channel only, so a later instance call with another mode gets the store made by the
     * first call.
     */
    public static final Map<String, CIPStorageCenter> INSTANCES = new ConcurrentHashMap<>();
    /**
     * Created lazily by setObjectAsync under the class lock; it has a single thread, so async
     * writes run one at a time in submission order.
     */
    public static ExecutorService asyncExecutor;

    public final String channel;
    public final int mode;
    public Context context;
    /**
     * Copy-on-write, so listeners can be added or removed while commit is walking the list.
     */
    public final CopyOnWriteArrayList<StorageCallback> listeners = new CopyOnWriteArrayList<>();

    /** Marker for change listeners registered through the deprecated API. */
    public interface CenterListener {
    }

    public CIPStorageCenter(Context context, String channel, int mode) {
        this.context = context;
        this.channel = channel;
        this.mode = mode;
    }

    public static CIPStorageCenter instance(Context context, String channel) {
        return instance(context, channel, 1);
    }

    public static CIPStorageCenter instance(Context context, String channel, int mode) {
        // An empty or null channel is refused with code 2 before any context is looked at.
        if (TextUtils.isEmpty(channel)) {
            throw new CIPRuntimeException((short) 2, "channel is empty");
        }
        Context appContext = appContext(context);
        CIPStorageCenter center = INSTANCES.get(channel);
        // Double-checked: the lock-free get serves the common case, and the second get inside the
        // lock stops two threads from both creating a store for the same channel.
        if (center == null) {
            synchronized (INSTANCES) {
                center = INSTANCES.get(channel);
                if (center == null) {
                    center = new CIPStorageCenter(appContext, channel, mode);
                    INSTANCES.put(channel, center);
                }
            }
        }
        // A store created while no context was known takes one from the first later call that
        // brings one.
        if (center.context == null) {
            center.context = appContext;
        }
        return center;
    }

    /** Starts the storage governance with the given clean strategy (null: defaults). */
    public static void initWithEnvironment(Context context, CleanStrategyConfig config) {
        CIPStorageSetup.initialize(context, config);
    }

    private static Context appContext(Context context) {
        // If getApplicationContext gives null, the given context itself is used; the first
        // non-null context seen becomes the shared CIPStorageSetup.appContext, and later ones
        // never replace it.
        if (context != null) {
            Context app = context.getApplicationContext();
            if (app == null) {
                app = context;
            }
            if (CIPStorageSetup.appContext == null) {
                CIPStorageSetup.appContext = app;
            }
            return app;
        }
        // With a null context the shared one is returned, which stays null until some call brings
        // a context.
        return CIPStorageSetup.appContext;
    }

    public static File requestFilePath(Context context, String namespace, String subPath) {
        return requestFilePath(context, namespace, subPath, StorageOption.DEFAULT);
    }

    /**
     * The file or directory subPath inside the namespace directory (the directory itself when
     * subPath is empty). The namespace directory is created; subPath is not.
     */
    public static File requestFilePath(Context context, String namespace, String subPath, StorageOption option) {
        Context ctx = appContext(context);
        // Returns null instead of throwing when no context is known at all or the namespace is
        // empty.
        if (ctx == null || TextUtils.isEmpty(namespace)) {
            return null;
        }
        // A null option means DEFAULT; for example namespace "img" with DEFAULT gives cips/img
        // under the app's files directory.
        File dir = new File(DirectoryHelper.getRootDir(ctx, option == null ? StorageOption.DEFAULT : option), namespace);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return TextUtils.isEmpty(subPath) ? dir : new File(dir, subPath);
    }

    private SharedPreferences prefs(StorageOption option) {
        // Falls back to the shared context and keeps it in the field, so later accesses need no
        // lookup; with neither one known, every read and write throws code 1.
        Context ctx = context != null ? context : CIPStorageSetup.appContext;
        if (ctx == null) {
            throw new CIPRuntimeException((short) 1, "no context for channel " + channel);
        }
        context = ctx;
        String name = "cips_" + channel;
        // A null option counts as files-directory storage like DEFAULT; only an option with
        // useFilesDir false picks the separate file, so channel "user" uses cips_user and
        // cips_user_cache.
        if (option != null && !option.useFilesDir) {
            name += "_cache";
        }
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private boolean commit(SharedPreferences.Editor editor, String key, StorageOption option) {
        // The write to disk is synchronous and its result is returned; listeners are called after
        // it whether it succeeded or not.
        boolean ok = editor.commit();
        for (StorageCallback callback : listeners) {
            // Each change of a key is told to the listeners with the key as last argument.
            callback.onError2(channel, option == null ? StorageOption.DEFAULT : option, key);
        }
        return ok;
    }

    public void registerCIPStorageChangeListener(StorageCallback callback) {
        // A listener already present is not added twice, and null is ignored.
        if (callback != null && !listeners.contains(callback)) {
            listeners.add(callback);
        }
    }

    public void unregisterCIPStorageChangeListener(StorageCallback callback) {
        listeners.remove(callback);
    }

    public boolean isExist(String key) {
        return isExist(key, StorageOption.DEFAULT);
    }

    public boolean isExist(String key, StorageOption option) {
        // Looks only in the file of the given option, so a key saved with CACHE is not found with
        // DEFAULT.
        return prefs(option).contains(key);
    }

    public boolean getBoolean(String key, boolean def) {
        return getBoolean(key, def, StorageOption.DEFAULT);
    }

    public boolean getBoolean(String key, boolean def, StorageOption option) {
        Object value = get(key, option);
        // Any other stored type under the key gives def rather than the ClassCastException that
        // SharedPreferences' own typed getters throw.
        return value instanceof Boolean ? (Boolean) value : def;
    }

    public int getInteger(String key, int def) {
        return getInteger(key, def, StorageOption.DEFAULT);
    }

    public int getInteger(String key, int def, StorageOption option) {
        Object value = get(key, option);
        // Any stored number is accepted and narrowed: a long 4294967297 saved with setLong reads
        // back as 1.
        return value instanceof Number ? ((Number) value).intValue() : def;
    }

    public long getLong(String key, long def) {
        return getLong(key, def, StorageOption.DEFAULT);
    }

    public long getLong(String key, long def, StorageOption option) {
        Object value = get(key, option);
        // A float stored under the key is truncated, so 2.9f reads back as 2.
        return value instanceof Number ? ((Number) value).longValue() : def;
    }

    public float getFloat(String key, float def) {
        return getFloat(key, def, StorageOption.DEFAULT);
    }

    public float getFloat(String key, float def, StorageOption option) {
        Object value = get(key, option);
        return value instanceof Number ? ((Number) value).floatValue() : def;
    }

    public double getDouble(String key, double def) {
        return getDouble(key, def, StorageOption.DEFAULT);
    }

    /** Doubles are kept as their long bits, since SharedPreferences has no double. */
    public double getDouble(String key, double def, StorageOption option) {
        Object value = get(key, option);
        // Any Long is taken as raw double bits: setDouble(1.0) stores 4607182418800017408, which
        // comes back here as 1.0, so a key written with setLong is reinterpreted the same way.
        if (value instanceof Long) {
            return Double.longBitsToDouble((Long) value);
        }
        // Ints and floats stored under the key are converted as numbers, not reinterpreted as
        // bits.
        return value instanceof Number ? ((Number) value).doubleValue() : def;
    }

    public String getString(String key, String def) {
        return getString(key, def, StorageOption.DEFAULT);
    }

    public String getString(String key, String def, StorageOption option) {
        Object value = get(key, option);
        return value instanceof String ? (String) value : def;
    }

    public Set<String> getStringSet(String key, Set<String> def) {
        return getStringSet(key, def, StorageOption.DEFAULT);
    }

    @SuppressWarnings("unchecked")
    public Set<String> getStringSet(String key, Set<String> def, StorageOption option) {
        Object value = get(key, option);
        // Returns a copy, so changing the result does not touch the set held by SharedPreferences.
        return value instanceof Set ? new HashSet<>((Set<String>) value) : def;
    }

    public byte[] getBytes(String key, byte[] def) {
        return getBytes(key, def, StorageOption.DEFAULT);
    }

    public byte[] getBytes(String key, byte[] def, StorageOption option) {
        // Bytes are kept as a Base64 string without line breaks; a string that is not valid Base64
        // gives def.
        String value = getString(key, null, option);
        if (value == null) {
            return def;
        }
        try {
            return Base64.decode(value, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    public <T> T getObject(String key, Serializer<T> serializer) {
        return getObject(key, serializer, StorageOption.DEFAULT, null);
    }

    public <T> T getObject(String key, Serializer<T> serializer, T def) {
        return getObject(key, serializer, StorageOption.DEFAULT, def);
    }

    /** The stored string turned back by the serializer; def when absent or unreadable. */
    public <T> T getObject(String key, Serializer<T> serializer, StorageOption option, T def) {
        String value = getString(key, null, option);
        // A null serializer, or one that gives null, yields def; exceptions thrown by
        // deserializeFromString reach the caller.
        if (value == null || serializer == null) {
            return def;
        }
        T object = serializer.deserializeFromString(value);
        return object == null ? def : object;
    }

    private Object get(String key, StorageOption option) {
        // getAll gives the stored object whatever its type, which lets the typed getters check it
        // with instanceof.
        return prefs(option).getAll().get(key);
    }

    public Map<String, ?> getAll() {
        return getAll(StorageOption.DEFAULT);
    }

    public Map<String, ?> getAll(StorageOption option) {
        Map<String, ?> all = prefs(option).getAll();
        // Returns a HashMap copy that callers can change freely; a null map gives an empty
        // immutable one.
        return all == null ? Collections.<String, Object>emptyMap() : new HashMap<>(all);
    }

    public boolean setBoolean(String key, boolean value) {
        return setBoolean(key, value, StorageOption.DEFAULT);
    }

    public boolean setBoolean(String key, boolean value, StorageOption option) {
        return commit(prefs(option).edit().putBoolean(key, value), key, option);
    }

    public boolean setInteger(String key, int value) {
        return setInteger(key, value, StorageOption.DEFAULT);
    }

    public boolean setInteger(String key, int value, StorageOption option) {
        return commit(prefs(option).edit().putInt(key, value), key, option);
    }

    public boolean setLong(String key, long value) {
        return setLong(key, value, StorageOption.DEFAULT);
    }

    public boolean setLong(String key, long value, StorageOption option) {
        return commit(prefs(option).edit().putLong(key, value), key, option);
    }

    public boolean setFloat(String key, float value) {
        return setFloat(key, value, StorageOption.DEFAULT);
    }

    public boolean setFloat(String key, float value, StorageOption option) {
        return commit(prefs(option).edit().putFloat(key, value), key, option);
    }

    public boolean setDouble(String key, double value) {
        return setDouble(key, value, StorageOption.DEFAULT);
    }

    public boolean setDouble(String key, double value, StorageOption option) {
        // Stored as the double's raw long bits, which getDouble turns back.
        return commit(prefs(option).edit().putLong(key, Double.doubleToRawLongBits(value)), key, option);
    }

    public boolean setString(String key, String value) {
        return setString(key, value, StorageOption.DEFAULT);
    }

    public boolean setString(String key, String value, StorageOption option) {
        return commit(prefs(option).edit().putString(key, value), key, option);
    }

    public boolean setStringSet(String key, Set<String> value) {
        return setStringSet(key, value, StorageOption.DEFAULT);
    }

    public boolean setStringSet(String key, Set<String> value, StorageOption option) {
        return commit(prefs(option).edit().putStringSet(key, value), key, option);
    }

    public boolean setBytes(String key, byte[] value) {
        return setBytes(key, value, StorageOption.DEFAULT);
    }

    public boolean setBytes(String key, byte[] value, StorageOption option) {
        // A null array stores a null string, which SharedPreferences treats as removing the key.
        return setString(key, value == null ? null : Base64.encodeToString(value, Base64.NO_WRAP), option);
    }

    public <T> boolean setObject(String key, T value, Serializer<T> serializer) {
        return setObject(key, value, serializer, StorageOption.DEFAULT);
    }

    /** Stores the serializer's string; nothing is written when it gives null. */
    public <T> boolean setObject(String key, T value, Serializer<T> serializer, StorageOption option) {
        String serialized = serializer == null ? null : serializer.serializeAsString(value);
        // setString runs only when serialization gave a string, so a null result returns false and
        // leaves any old value in place.
        return serialized != null && setString(key, serialized, option);
    }

    /** setObject on the storage thread. */
    public <T> void setObjectAsync(final String key, final T value, final Serializer<T> serializer, SetObjectCallback<T> callback) {
        // The class lock keeps two first calls from each creating an executor.
        synchronized (CIPStorageCenter.class) {
            if (asyncExecutor == null) {
                asyncExecutor = Executors.newSingleThreadExecutor();
            }
        }
        // Returns at once; the write uses the default option and its boolean result is dropped.
        asyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                setObject(key, value, serializer);
            }
        });
    }

    public boolean remove(String key) {
        return remove(key, StorageOption.DEFAULT);
    }

    public boolean remove(String key, StorageOption option) {
        // Removal goes through commit too, so listeners hear of it as they do of a write.
        return commit(prefs(option).edit().remove(key), key, option);
    }

    /** Removes every value of this channel (both options). */
    public boolean removeStorageObject() {
        // The cache file is cleared without calling listeners; clearByDefaultConfig then always
        // runs, and the result is true only when both clears succeeded.
        boolean ok = prefs(StorageOption.CACHE).edit().clear().commit();
        return clearByDefaultConfig() & ok;
    }

    /** Clears the values kept under the default option. */
    public boolean clearByDefaultConfig() {
        // Clears the whole default file with one commit and calls each listener's onSuccess once,
        // not once per key.
        boolean ok = prefs(StorageOption.DEFAULT).edit().clear().commit();
        for (StorageCallback callback : listeners) {
            callback.onSuccess(channel, StorageOption.DEFAULT);
        }
        return ok;
    }
    /** A Parcelable kept as its parcel bytes; null when absent or unreadable. */
    public <T extends android.os.Parcelable> T getParcelable(String key, android.os.Parcelable.Creator<T> creator) {
        byte[] bytes = getBytes(key, null);
        if (bytes == null || creator == null) {
            return null;
        }
        // The parcel comes from the pool; the finally returns it even when unmarshalling or the
        // creator throws.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end of the data, so it is moved back to the
            // start before the creator reads.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } catch (RuntimeException e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    public boolean setParcelable(String key, android.os.Parcelable value) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            // A null value throws NullPointerException here; the bytes written with flag 0 are
            // stored as Base64 through setBytes.
            value.writeToParcel(parcel, 0);
            return setBytes(key, parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }
}
