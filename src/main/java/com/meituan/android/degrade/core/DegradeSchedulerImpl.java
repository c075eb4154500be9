/*
 * Loads stored degrade settings from CIP storage when constructed, but only on devices rated LOW
 * by DeviceUtil. On other devices it only logs, leaving the strategy maps empty and the timeout at
 * 10000. Two static Gson-backed serializers turn stored JSON back into maps: string-to-string for
 * degrade strategies and string-to-object for delay details. Both return null instead of throwing
 * when parsing fails. Horn strategies are loaded before arena strategies, the group name goes into
 * degradeGroupInfo, and everything read is logged.
 */
package com.meituan.android.degrade.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.StorageOption;
import com.meituan.android.cipstorage.Serializer;
import com.meituan.android.degrade.interfaces.IDegradeScheduler;
import com.meituan.android.degrade.utils.DegradeLogger;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.metrics.util.DeviceUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.GsonProvider;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class DegradeSchedulerImpl implements IDegradeScheduler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used for both the horn and the arena strategy keys, so both are read as string-to-string
     * maps.
     */
    public static Serializer hornSerializer;
    public static Serializer delaySerializer;
    public CIPStorageCenter storage;
    public int degradeTimeout;
    public HashMap degradeStrategies;
    public HashMap degradeGroupInfo;
    public HashMap delayStrategies;

    static {
        PaladinReporter.reportId(-3222154847298124037L);
        new Handler(Looper.getMainLooper());
        hornSerializer = new Serializer() {
            @Override
            public final Object deserializeFromString(String s) {
                Map map;
                try {
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    // Gson returns null for null or empty input, so a missing value also yields a
                    // null map.
                    map = (Map) GsonProvider.gson.fromJson(s, type);
                } catch (Throwable e) {
                    DegradeLogger.log("DegradeSchedulerImpl", "降级策略反序列化失败" + e.toString());
                    map = null;
                }
                return map;
            }

            @Override
            public final String serializeAsString(Object o) {
                // The cast is outside the try, so a non-Map argument throws ClassCastException
                // instead of being logged.
                Map map = (Map) o;
                String s = null;
                // A null map serializes to null rather than to the string "null".
                if (map != null) {
                    try {
                        s = GsonProvider.gson.toJson(map);
                    } catch (Throwable e) {
                        DegradeLogger.log("DegradeSchedulerImpl", "降级策略序列化失败" + e.toString());
                    }
                }
                return s;
            }
        };
        delaySerializer = new Serializer() {
            @Override
            public final Object deserializeFromString(String s) {
                Map map;
                try {
                    // With Object values, Gson returns JSON numbers as Double and nested objects
                    // as maps.
                    Type type = new TypeToken<Map<String, Object>>() {
                    }.getType();
                    map = (Map) GsonProvider.gson.fromJson(s, type);
                } catch (Throwable e) {
                    DegradeLogger.log("DegradeSchedulerImpl", "延时降级详情反序列化失败" + e.toString());
                    map = null;
                }
                return map;
            }

            @Override
            public final String serializeAsString(Object o) {
                Map map = (Map) o;
                String s = null;
                if (map != null) {
                    try {
                        s = GsonProvider.gson.toJson(map);
                    } catch (Throwable e) {
                        DegradeLogger.log("DegradeSchedulerImpl", "延时降级详情策略序列化失败" + e.toString());
                    }
                }
                return s;
            }
        };
    }

    public DegradeSchedulerImpl() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DegradeSchedulerImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5161704)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5161704);
            return;
        }
        // Set before anything is read, so it holds even when the device is not low-end or loading
        // is skipped.
        this.degradeTimeout = 10000;
        new AtomicBoolean(false);
        this.degradeStrategies = new HashMap<>();
        this.degradeGroupInfo = new HashMap<>();
        this.delayStrategies = new HashMap<>();
        Collections.synchronizedList(new ArrayList<>());
        new CopyOnWriteArrayList<>();
        new CopyOnWriteArrayList<>();
        Object[] objArr2 = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = DegradeSchedulerImpl.changeQuickRedirect;
        // A second redirect point: when it is taken, the constructor returns before reading
        // storage, leaving the maps empty.
        if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, 14957110)) {
            PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, 14957110);
            return;
        }
        Object[] objArr3 = new Object[0];
        // A third redirect point can supply the low-end decision instead of DeviceUtil.
        ChangeQuickRedirect changeQuickRedirect3 = DegradeSchedulerImpl.changeQuickRedirect;
        // configuration is only read on low-end devices
        if (((PatchProxy.isSupport(objArr3, this, changeQuickRedirect3, 16352512)) ? ((Boolean) PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect3, 16352512)).booleanValue() : DeviceUtil.getDeviceLevel(ContextHolder.getContext()) == DeviceUtil.LEVEL.LOW)) {
            this.storage = CIPStorageCenter.instance(ContextHolder.getContext(), "cip_degrade_channel");
            Jarvis.newSingleThreadScheduledExecutor("degrade_executor");
            Jarvis.newSingleThreadScheduledExecutor("delay_executor");
            CIPStorageCenter storageCenter = this.storage;
            Serializer serializer = hornSerializer;
            // The null default and the serializer's null-on-failure both reach the null checks
            // below.
            Map map = (Map) storageCenter.getObject("cip_degrade_strategy_horn", serializer, StorageOption.DEFAULT, null);
            Map map2 = (Map) this.storage.getObject("cip_degrade_strategy_arena", serializer, StorageOption.DEFAULT, null);
            Map map3 = (Map) this.storage.getObject("cip_delay_strategy_map", delaySerializer, StorageOption.DEFAULT, null);
            String string = this.storage.getString("cip_degrade_strategy_horn_group_strategy", "");
            // An absent key gives 10000 ms, the same value set above, so the timeout only changes
            // when storage holds one.
            this.degradeTimeout = this.storage.getInteger("cip_degrade_delay_time_out", 10000);
            this.storage.getInteger("cip_degrade_sparse_max_retry_count", 2);
            HashMap hashMap = this.degradeGroupInfo;
            // An empty or missing group string is stored as "defNoValue", so degradeGroupInfo
            // always holds a non-empty entry on this path.
            if (TextUtils.isEmpty(string)) {
                string = "defNoValue";
            }
            hashMap.put("hornDegradeGroup", string);
            if (map != null && !map.isEmpty()) {
                this.degradeStrategies.putAll(map);
            }
            if (map2 != null && !map2.isEmpty()) {
                // Arena entries go in after horn entries, so a shared key takes the arena value:
                // horn {"a":"1"} and arena {"a":"2"} leave "a" mapped to "2".
                this.degradeStrategies.putAll(map2);
            }
            if (map3 != null && !map3.isEmpty()) {
                this.delayStrategies.putAll(map3);
            }
            if (this.degradeStrategies.isEmpty()) {
                DegradeLogger.log("DegradeSchedulerImpl", "降级策略map为空");
            } else {
                for (String str : (Set<String>) this.degradeStrategies.keySet()) {
                    // The String cast relies on hornSerializer having produced string values for
                    // every entry.
                    DegradeLogger.log("DegradeSchedulerImpl", "读取到的降级策略 key " + str + " value " + ((String) this.degradeStrategies.get(str)));
                }
            }
            if (this.delayStrategies.isEmpty()) {
                DegradeLogger.log("DegradeSchedulerImpl", "延迟降级策略业务详情map为空");
            } else {
                for (String str2 : (Set<String>) this.delayStrategies.keySet()) {
                    // Values are concatenated as objects, since delay details may be numbers or
                    // nested maps.
                    DegradeLogger.log("DegradeSchedulerImpl", "读取到的延迟降级业务详情 key " + str2 + " value " + this.delayStrategies.get(str2));
                }
            }
            DegradeLogger.log("DegradeSchedulerImpl", "读取到的降级兜底时间 " + this.degradeTimeout);
        } else {
            // On this path storage stays null and no executors are created.
            DegradeLogger.log("DegradeSchedulerImpl", "非低端机 不读取任何配置！");
        }
    }
}
