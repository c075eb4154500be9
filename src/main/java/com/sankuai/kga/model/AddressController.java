/*
 * Keeps the current POI and its city ids for the app and shares them between processes. addPoiInfo
 * stores a POI in memory, saves its city ids under per-user keys in CIPStorageCenter, runs the
 * registered listeners on the main thread when the POI's hash differs from the last one, and
 * broadcasts the values. Non-main processes register a receiver for that broadcast. When their own
 * values are empty, they also query PoiInfoProvider. City getters read in this order: the volatile
 * in-memory fields, then storage, then the device-wide located city.
 */
package com.sankuai.kga.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.UserCenter;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.kga.util.AppLifecycleListener;
import com.sankuai.kga.util.AppStateUtils;
import com.sankuai.kga.util.KgaLogger;
import com.sankuai.model.CollectionUtils;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe:
 * Implement cross-process sharing of address information
 *
 * Usage scenario：The business process is different from the main process. AddressController can be used in the following way
 * Get address information of business processes: getAddressController().getPoiInfo
 * Initialization of business process address information: getAddressController().addPoiInfo
 *
 * Single process, don't worry about it
 */
public class AddressController {
    public static final String TAG = "AddressController";
    public static final String CHANNEL_CITY_INFO_CACHE = "mt_category_address_cache";
    public static final String PREFERENCE_CITY_ID = "city_id";            // mt city id
    public static final String PREFERENCE_DP_CITY_ID = "dp_city_id";      // dp City id
    public static final String PREFERENCE_LOCATION_MT_CITY = "location_mt_city";
    public static final String PREFERENCE_LOCATION_DP_CITY = "location_dp_city";
    /**
     * Static, so every instance in the process shares it; keyed by poiIdStr. Only addPoiInfo fills
     * it, so values that arrive by broadcast or provider query never reach it.
     */
    public static final ConcurrentHashMap<String, PoiInfo> sPoiInfoCache = new ConcurrentHashMap<>();

    /**
     * Sentinel meaning "not loaded yet"; the lazy getters reload from storage while a field still
     * holds it.
     */
    public static final long DEFAULT_ID = -1;
    /**
     * Also serves as the lock for every listener add, remove and notification.
     */
    public List<AppLifecycleListener> onAddressChangedListenerList = new ArrayList<>();

    public static final String ACTION_BROADCAST = "com.sankuai.kga.PoiInfoAction";

    // listener callbacks are delivered on the main thread
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public String curPoiIdStr;
    public String curPoiName;
    public long curPoiId;
    public volatile long cacheCityId = DEFAULT_ID;
    public volatile long cacheDpCityId = DEFAULT_ID;
    public Context mContext;
    public int curPoiHash;
    public CIPStorageCenter cipStorageCenter;

    /**
     * Located city ids, stored under device-wide keys rather than the per-user keys built by
     * getKey.
     */
    public volatile long mLocateMtCityId = DEFAULT_ID;
    public volatile long mLocateDpCityId = DEFAULT_ID;
    public volatile long poiDpCityId = DEFAULT_ID;
    public volatile long poiMtCityId = DEFAULT_ID;

    public AddressController(Context context) {
        this.mContext = context;

        cipStorageCenter = CIPStorageCenter.instance(mContext, CHANNEL_CITY_INFO_CACHE, 2);

        init(context);
    }

    private void init(Context context) {
        // Only non-main processes listen for the broadcast, since addPoiInfo in the main process
        // already sets its own fields.
        if (!ProcessUtils.isMainProcess(mContext)) {
            registersListener4MainProcess();
        }
    }

    /**
     * Broadcast the current POI information to other processes
     */
    private void notifyOtherProcess() {
        Intent intent = new Intent();
        // Setting the package limits delivery to receivers in this app.
        intent.setPackage(ContextHolder.getContext().getPackageName());
        intent.setAction(ACTION_BROADCAST);
        Bundle bundle = new Bundle();
        // The receiver and fetchRemotePoiInfo read these same COLUMN_NAME indices 0 to 4, so the
        // order must stay aligned across all three.
        bundle.putLong(PoiInfoProvider.COLUMN_NAME[0], curPoiId);
        bundle.putString(PoiInfoProvider.COLUMN_NAME[1], curPoiIdStr);
        bundle.putString(PoiInfoProvider.COLUMN_NAME[2], curPoiName);
        bundle.putLong(PoiInfoProvider.COLUMN_NAME[3], cacheCityId);
        bundle.putLong(PoiInfoProvider.COLUMN_NAME[4], cacheDpCityId);
        intent.putExtras(bundle);
        mContext.sendBroadcast(intent);
    }

    /**
     * Register for POI information broadcast by the main process
     */
    private void registersListener4MainProcess() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_BROADCAST);
        // Highest priority, so this receiver is reached first when the broadcast is ordered.
        filter.setPriority(Integer.MAX_VALUE);

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                KgaLogger.logDebug(TAG, "onReceive processName=" + ProcessUtils.getCurrentProcessName());
                if (TextUtils.isEmpty(intent.getAction())) {
                    return;
                }

                Bundle bundle = intent.getExtras();
                if (null == bundle) {
                    return;
                }
                // Bundle.getLong returns 0 for a missing key, so a partial bundle yields id 0
                // rather than DEFAULT_ID.
                long poiId = bundle.getLong(PoiInfoProvider.COLUMN_NAME[0]);
                String poiIdStr = bundle.getString(PoiInfoProvider.COLUMN_NAME[1]);
                String poiName = bundle.getString(PoiInfoProvider.COLUMN_NAME[2]);
                long cityId = bundle.getLong(PoiInfoProvider.COLUMN_NAME[3]);
                long dpCityId = bundle.getLong(PoiInfoProvider.COLUMN_NAME[4]);

                // This only overwrites fields: no listeners run and sPoiInfoCache is untouched.
                setPoiBaseValue(poiId, poiIdStr, poiName, cityId, dpCityId);
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before API 33 only a sender holding this signature permission (this app) reaches it.
            mContext.registerReceiver(receiver, filter, mContext.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }


    /**
     * Store POI information received from another process
     */
    private void setPoiBaseValue(long poiId, String poiIdStr, String poiName, long cityId, long dpCityId) {
        // Used by both the broadcast path and the provider path; it writes all five values without
        // any validation.
        this.curPoiId = poiId;
        this.curPoiIdStr = poiIdStr;
        this.curPoiName = poiName;
        this.cacheCityId = cityId;
        this.cacheDpCityId = dpCityId;
    }

    /**
     * Obtain POI information cross-process from Provider
     */
    private void fetchRemotePoiInfo() {
        Cursor cursor = null;
        String authority = mContext.getPackageName() + ".PoiInfoProvider";
        try {
            cursor = mContext.getContentResolver().query(Uri.parse("content://" + authority + "/poiBase"), null, "", null, "", null);
            if (cursor != null) {
                // Each row overwrites the fields in turn, so with several rows the last one wins.
                while (cursor.moveToNext()) {
                    long poiId = cursor.getLong(cursor.getColumnIndex(PoiInfoProvider.COLUMN_NAME[0]));
                    String poiIdStr = cursor.getString(cursor.getColumnIndex(PoiInfoProvider.COLUMN_NAME[1]));
                    String poiName = cursor.getString(cursor.getColumnIndex(PoiInfoProvider.COLUMN_NAME[2]));
                    long cityId = cursor.getLong(cursor.getColumnIndex(PoiInfoProvider.COLUMN_NAME[3]));
                    long dpCityId = cursor.getLong(cursor.getColumnIndex(PoiInfoProvider.COLUMN_NAME[4]));
                    setPoiBaseValue(poiId, poiIdStr, poiName, cityId, dpCityId);
                }
            }
        } catch (Exception e) {
            // Failures are only logged; the fields keep their previous values and callers return
            // those.
            KgaLogger.logError(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private String getKey(String name) {
        // Builds name_userId, so city ids stay separate per account; for example, user 42 gives
        // "city_id_42".
        StringBuilder s = new StringBuilder(name).append("_");
        String userId = String.valueOf(UserCenter.getInstance(ContextHolder.getContext()).getUserId());
        s.append(userId);
        return s.toString();
    }

    /**
     * City change notification
     */
    private void onCityChanged(long mtCityId, long dpCityId) {
        // Copying the listeners before the loop means a listener that adds or removes itself
        // during its callback, on this thread while holding the reentrant lock, does not change
        // the list being iterated.
        synchronized (onAddressChangedListenerList) {
            if (!CollectionUtils.a(onAddressChangedListenerList)) {
                ArrayList<AppLifecycleListener> tmpList = new ArrayList<>();
                tmpList.addAll(onAddressChangedListenerList);
                if (CollectionUtils.a(tmpList)) {
                    return;
                }
                for (AppLifecycleListener listener : tmpList) {
                    // City changes are delivered to each listener through onRelease.
                    listener.onRelease();
                }
            }
        }
    }

    /**
     * Located city change notification
     */
    private void onLocateCityChanged(long mtCityId, long dpCityId) {
        synchronized (onAddressChangedListenerList) {
            if (!CollectionUtils.a(onAddressChangedListenerList)) {
                ArrayList<AppLifecycleListener> tmpList = new ArrayList<>();
                tmpList.addAll(onAddressChangedListenerList);
                if (CollectionUtils.a(tmpList)) {
                    return;
                }
                for (AppLifecycleListener listener : tmpList) {
                    // Located-city changes are delivered through onStop.
                    listener.onStop();
                }
            }
        }
    }

    /**
     * POI change notification
     */
    private void onPoiChanged(PoiInfo poiInfo) {
        synchronized (onAddressChangedListenerList) {
            if (!CollectionUtils.a(onAddressChangedListenerList)) {
                ArrayList<AppLifecycleListener> tmpList = new ArrayList<>();
                tmpList.addAll(onAddressChangedListenerList);
                if (CollectionUtils.a(tmpList)) {
                    return;
                }
                for (AppLifecycleListener listener : tmpList) {
                    // POI changes are delivered through onStart, after onCityChanged has run
                    // onRelease.
                    listener.onStart();
                }
            }
        }
    }

    /**
     * Add POI information
     */
    public void addPoiInfo(PoiInfo poiInfo) {
        KgaLogger.logDebug(TAG, "addPoiInfo. " + poiInfo);
        // A POI is rejected when it is null, has a negative cityId or has no string id. Note that
        // this checks cityId, while the cached city below comes from mtCityId.
        if (poiInfo == null || poiInfo.cityId < 0 || TextUtils.isEmpty(poiInfo.poiIdStr)) {
            KgaLogger.logDebug(TAG, "poiInfo illegal" );
            return;
        }

        // This falls back to the mt id; for example, cityId 10 with dpCityId 0 stores dpCityId 10.
        if (poiInfo.dpCityId <= 0) {
            poiInfo.dpCityId = poiInfo.cityId;
        }

        // The previous hash is captured before it is overwritten, so the two can be compared after
        // the fields and storage are updated.
        int lastPoiHash = curPoiHash;
        this.curPoiIdStr = poiInfo.poiIdStr;
        this.curPoiId = poiInfo.poiId;
        this.curPoiName = poiInfo.poiName;
        this.curPoiHash = poiInfo.hashCode();
        sPoiInfoCache.put(curPoiIdStr, poiInfo);

        this.cacheCityId = poiInfo.mtCityId;
        this.cacheDpCityId = poiInfo.dpCityId;

        // Persisted under per-user keys, so getCityId and getPoiMtCityId in a fresh instance find
        // these values before the located city.
        cipStorageCenter.setLong(getKey(PREFERENCE_CITY_ID), cacheCityId);
        cipStorageCenter.setLong(getKey(PREFERENCE_DP_CITY_ID), poiInfo.dpCityId);

        // With an equal hash, the fields and storage are still refreshed, but no listener runs and
        // no broadcast is sent.
        if (lastPoiHash == curPoiHash) {
            return;
        }

        if (AppStateUtils.isNotCompatible()) {
            KgaLogger.logDebug(TAG, "onPoiChanged.");
        }

        // Listeners always run on the main thread. Off the main thread they are posted, so
        // notifyOtherProcess may run before them.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onCityChanged(poiInfo.mtCityId, poiInfo.dpCityId);
            onPoiChanged(poiInfo);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onCityChanged(poiInfo.mtCityId, poiInfo.dpCityId);
                    onPoiChanged(poiInfo);
                }
            });
        }
        notifyOtherProcess();
    }

    /**
     * Return POI information
     */
    public PoiInfo getPoiInfo(String poiIdStr) {
        // An empty id and an id missing from the cache both return null.
        if (TextUtils.isEmpty(poiIdStr)) {
            return null;
        } else if (sPoiInfoCache.containsKey(poiIdStr)) {
            return sPoiInfoCache.get(poiIdStr);
        } else {
            return null;
        }
    }

    /**
     * Obtain poi business status, 1 when no POI is known
     */
    public int getPoiBusinessStatus() {
        // getPoiInfo goes through getPoiIdStr, so in a non-main process this may first query the
        // provider.
        PoiInfo poiInfo = getPoiInfo();
        return null == poiInfo ? 1 : poiInfo.poiBusinessStatus;
    }

    public String getPoiBusinessTag() {
        PoiInfo poiInfo = getPoiInfo();
        return null == poiInfo ? "" : poiInfo.poiBusinessTag;
    }

    /**
     * Returns poi business type, 0 when no POI is known
     */
    public int getPoiServiceType() {
        int poiServiceType = 0;
        PoiInfo poiInfo = getPoiInfo();
        if (poiInfo != null) {
            poiServiceType = poiInfo.poiServiceType;
        }
        return poiServiceType;
    }

    /**
     * Returns information about the poi entering the page
     */
    public PoiInfo getPoiInfo() {
        // The id can come from the broadcast or the provider while sPoiInfoCache only holds POIs
        // added in this process, so this can return null even when the id is known.
        String poiIdStr = getPoiIdStr();
        return getPoiInfo(poiIdStr);
    }


    /**
     * Returns POIID
     */
    public long getPoiId() {
        // A fresh instance has curPoiId 0, so the first call in a non-main process queries the
        // provider.
        if (curPoiId <= 0 && !ProcessUtils.isMainProcess(mContext)) {
            fetchRemotePoiInfo();
        }
        return curPoiId;
    }

    /**
     * Get POI name
     */
    public String getPoiIdName() {
        // The name fallback uses getPoiInfo, which may already query the provider through
        // getPoiIdStr.
        if (TextUtils.isEmpty(curPoiName)) {
            PoiInfo poiInfo = getPoiInfo();
            curPoiName = poiInfo == null ? "" : poiInfo.poiName;
        }
        // The provider may overwrite curPoiName, so the value returned can differ from the one set
        // just above.
        if (TextUtils.isEmpty(curPoiIdStr) && !ProcessUtils.isMainProcess(mContext)) {
            fetchRemotePoiInfo();
        }
        return curPoiName;
    }

    /**
     * Return a string of poiId
     */
    public String getPoiIdStr() {
        if (TextUtils.isEmpty(curPoiIdStr) && !ProcessUtils.isMainProcess(mContext)) {
            fetchRemotePoiInfo();
        }
        return curPoiIdStr;
    }

    /**
     * mt city ID
     */
    public long getCityId() {
        // The lookup order is the in-memory value, then the per-user key, then the located city.
        // Whatever is found is cached, so a later setLocateMtCityId does not change the result
        // once a value other than -1 is held here.
        if (cacheCityId == DEFAULT_ID) {
            cacheCityId = cipStorageCenter.getLong(getKey(PREFERENCE_CITY_ID), DEFAULT_ID);
            if (cacheCityId == DEFAULT_ID) {
                // the located city is stored for the device (setLocateMtCityId), not per user
                cacheCityId = getLocateMtCityId();
            }
        }
        return cacheCityId;
    }

    /**
     * dp city ID
     */
    public long getDpCityId() {
        if (cacheDpCityId == DEFAULT_ID) {
            cacheDpCityId = cipStorageCenter.getLong(getKey(PREFERENCE_DP_CITY_ID), DEFAULT_ID);
            if (cacheDpCityId == DEFAULT_ID) {
                // This is the same chain as getCityId, using the dp keys and the located dp city.
                cacheDpCityId = getLocateDpCityId();
            }
        }
        return cacheDpCityId;

    }

    /**
     * mt city ID of the POI
     */
    public long getPoiMtCityId() {
        // This reads the same per-user key as getCityId but has no located-city fallback, so it
        // stays -1 when nothing was stored. addPoiInfo never writes this field, so after the first
        // load later POIs do not change it.
        if (poiMtCityId == DEFAULT_ID) {
            poiMtCityId = cipStorageCenter.getLong(getKey(PREFERENCE_CITY_ID), DEFAULT_ID);
        }
        return poiMtCityId;
    }

    /**
     * dp city ID of the POI
     */
    public long getPoiDpCityId() {
        // Like getPoiMtCityId, this is loaded once and is not refreshed by addPoiInfo.
        if (poiDpCityId == DEFAULT_ID) {
            poiDpCityId = cipStorageCenter.getLong(getKey(PREFERENCE_DP_CITY_ID), DEFAULT_ID);
        }
        return poiDpCityId;
    }

    /**
     * Located mt city ID
     */
    public long getLocateMtCityId() {
        if (mLocateMtCityId == DEFAULT_ID) {
            // This uses a device-wide key without the user suffix.
            mLocateMtCityId = cipStorageCenter.getLong(PREFERENCE_LOCATION_MT_CITY, DEFAULT_ID);
        }
        return mLocateMtCityId;
    }

    /**
     * Located dp city ID
     */
    public long getLocateDpCityId() {
        if (mLocateDpCityId == DEFAULT_ID) {
            mLocateDpCityId = cipStorageCenter.getLong(PREFERENCE_LOCATION_DP_CITY, DEFAULT_ID);
        }
        return mLocateDpCityId;
    }

    /**
     * Set the located mt city ID
     */
    public void setLocateMtCityId(Context context, long cityId) {
        try {
            // The field is updated only after the write succeeds; a failing write is swallowed and
            // leaves the old value.
            cipStorageCenter.setLong(PREFERENCE_LOCATION_MT_CITY, cityId);
            mLocateMtCityId = cityId;
        } catch (Exception ex) {
        }
    }

    /**
     * Set the located dp city ID
     */
    public void setLocateDpCityId(Context context, long cityId) {
        try {
            cipStorageCenter.setLong(PREFERENCE_LOCATION_DP_CITY, cityId);
            mLocateDpCityId = cityId;
        } catch (Exception ex) {
        }
    }

    /**
     * Add listening callbacks for POI changes（Use with care, registrar needs to be remembered to withdraw, otherwise memory leaks）
     */
    public void addOnAddressChangedListener(AppLifecycleListener l) {
        synchronized (onAddressChangedListenerList) {
            // Duplicates by equals are ignored, so a listener is notified at most once per event.
            if (!onAddressChangedListenerList.contains(l)) {
                onAddressChangedListenerList.add(l);
            }
        }
    }

    /**
     * Delete the listener callback
     */
    public boolean removeOnAddressChangedListener(AppLifecycleListener l) {
        synchronized (onAddressChangedListenerList) {
            // This returns false when the listener was not registered.
            return onAddressChangedListenerList.remove(l);
        }
    }
}
