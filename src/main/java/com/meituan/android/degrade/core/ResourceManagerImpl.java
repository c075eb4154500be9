/*
 * Decides whether a preload resource may run, using a stored on/off switch, per-page rule lists
 * and the device load level, and reports each decision as a performance metric. The constructor
 * loads the switch and two rule maps from the "resource_channel" storage through
 * StrategySerializer, and takes a load watermark source. In bindResourceListener, a closed switch
 * runs the preload at once. Otherwise the current page is refreshed, isAudienceStrategy matches
 * the rules, and the watermark decides: high load goes to denyPreLoad, while low load or missing
 * load info goes to allowPreLoad. The shared currentPage field is copied into every tag map by
 * buildTags.
 */
package com.meituan.android.degrade.core;

import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.Serializer;
import com.meituan.android.cipstorage.StorageOption;
import com.meituan.android.degrade.interfaces.resource.IResourceManager;
import com.meituan.android.degrade.interfaces.resource.PreloadResource;
import com.meituan.android.degrade.interfaces.resource.ResourceListener;
import com.meituan.android.degrade.utils.DegradeLogger;
import com.meituan.android.degrade.utils.FalconPerformanceWrapper;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.metrics.ResourceWatermark;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 资源管理器，底层实现
 */
public class ResourceManagerImpl implements IResourceManager {

    /**
     * Opened in the constructor and only read from here; nothing in this class writes back to it.
     */
    public CIPStorageCenter storage;

    /**
     * Refreshed from the activity tracker by registerResource and by bindResourceListener when
     * control is on, so tags carry the page as of the latest such call and are null before any.
     */
    public String currentPage; // 当前页面

    /**
     * Can be null; bindResourceListener then skips the load check and takes the fallback allow
     * path.
     */
    public ResourceWatermark resourceWatermark;

    /**
     * Only the "MSC" key is read. The constructor loads this with a null default, and the
     * serializer returns null on empty or unparsable text, so this may be null.
     */
    public Map<String, List<ChangeHolder>> homepageStrategies = new HashMap<>();

    public Map<String, List<ChangeHolder>> otherStrategies = new HashMap<>();

    public boolean controlOpen = true; // 是否开启了负载管控

    /**
     * Nothing here changes this, so choosing the homepage rule list depends only on currentPage.
     */
    public String pageScene = "homepage";

    /**
     * 策略规则
     */
    public final class ChangeHolder {
        /** Business id the rule applies to ("*": any). */
        public String className;
        /** Preload type the rule applies to ("*": any). */
        public String methodName;
    }

    /**
     * 注册一个资源，进行打点、上报等
     */
    @Override
    public final void registerResource(String type, String scope) {
        String businessName = "MSC";
        // 当前页面
        currentPage = com.sankuai.meituan.Lifecycle.ActivityTracker.currentActivityName;

        // The type argument becomes the preloadType tag and scope becomes the businessId tag.
        Map<String, String> tags = buildTags(businessName, type, scope);

        FalconPerformanceWrapper.report(ContextHolder.context, "preLoadUsed", tags, Arrays.asList(1f));
    }

    /**
     * 根据当前页面和设备负载决定是否执行预加载，并回调监听器
     */
    @Override
    public final void bindResourceListener(final PreloadResource resource, final ResourceListener listener) {
        // With control off, the preload runs and the listener is told it is allowed, with no rule
        // match, load check or metric, and currentPage is left as it was.
        if (!controlOpen) {
            DegradeLogger.log("ResourceManagerImpl", "资源负载管控能力关闭！执行原有逻辑");
            resource.preload();
            listener.onAllowed();
            return;
        }

        // Refreshed before rule matching, because isAudienceStrategy picks the homepage or other
        // rule list from this value.
        currentPage = com.sankuai.meituan.Lifecycle.ActivityTracker.currentActivityName;

        // 检查是否在目标页面
        if (!isAudienceStrategy(resource)) {
            allowPreLoad(resource, listener, "非目标页面未管控");
            return;
        }

        if (resourceWatermark != null) {
            ResourceWatermark.WatermarkResult check = resourceWatermark.getLoadInfo();
            if (check != null) {
                String level = check.level;
                DegradeLogger.log("ResourceManagerImpl", "当下设备负载等级 level " + level + " loadInfo.adopt " + check.extra);

                // Any level that isHighLoad rejects counts as low load and is allowed.
                if (com.meituan.android.degrade.utils.WatermarkUtils.isHighLoad(level)) {
                    // Falls back to "UNKNOWN" when the watermark has no extra info or it lacks a
                    // topKey entry.
                    String topKey = "UNKNOWN";
                    JSONObject extraInfo = check.extra;
                    if (extraInfo != null) {
                        topKey = extraInfo.optString("topKey", "UNKNOWN");
                    }
                    // The listener hears of the denial before the report is built, and preload()
                    // is never called on this path.
                    listener.onDenied(topKey, extraInfo);
                    // 拒绝预加载
                    denyPreLoad(resource, topKey, extraInfo);
                    return;
                } else {
                    // 低负载可以允许预加载
                    allowPreLoad(resource, listener, "低负载未管控");
                    return;
                }
            }
        }
        // 取不到负载信息，执行兜底操作
        allowPreLoad(resource, listener, "兜底场景未管控");
    }

    /**
     * Returns true on the first rule in list order whose class and method each equal the
     * resource's business id and preload type, or are "*". For example, a resource with id "A" and
     * type "T" matches ("A","*") and ("*","T") but not ("B","*"). A null or empty list gives
     * false, so the resource is allowed without a load check.
     */
    private boolean isAudienceStrategy(PreloadResource resource) {
        resource.getBusinessName();
        String newClassName = resource.getBusinessId();
        String newMethodName = resource.getPreloadType();

        List<ChangeHolder> rule;

        // If the homepage map is null while on that activity, the else branch uses the other map
        // instead.
        if (TextUtils.equals(currentPage, "com.meituan.android.pt.homepage.activity.MainActivity")
                && TextUtils.equals(pageScene, "homepage") && homepageStrategies != null) {
            rule = homepageStrategies.get("MSC");
        } else if (otherStrategies != null) {
            rule = otherStrategies.get("MSC");
        } else {
            rule = null;
        }

        if (rule != null) {
            for (ChangeHolder current : rule) {
                // Null entries in a rule list are skipped, not treated as wildcards.
                if (current != null) {
                    String oldClassName = current.className;
                    String oldMethodName = current.methodName;
                    // TextUtils.equals treats two nulls as equal, so a null business id matches a
                    // rule whose className is null.
                    if (TextUtils.equals(newClassName, oldClassName) && TextUtils.equals(newMethodName, oldMethodName)) {
                        return true;
                    } else if (TextUtils.equals(oldClassName, "*") && TextUtils.equals(newMethodName, oldMethodName)) {
                        return true;
                    } else if (TextUtils.equals(newClassName, oldClassName) && TextUtils.equals(oldMethodName, "*")) {
                        return true;
                    } else if (TextUtils.equals(oldClassName, "*") && TextUtils.equals(oldMethodName, "*")) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 拼tag
     */
    public final Map<String, String> buildTags(String businessName, String typeName, String methodName) {
        boolean isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        Map<String, String> tags = new HashMap<>();
        tags.put("isMainThread", String.valueOf(isMainThread));
        tags.put("businessName", businessName);
        tags.put("currentPage", currentPage);
        tags.put("preloadType", typeName);
        tags.put("businessId", methodName);
        return tags;
    }

    /**
     * 允许预加载
     */
    public final void allowPreLoad(PreloadResource resource, ResourceListener listener, String allowReason) {
        // Wall-clock milliseconds around the call, so costTime is only the time spent inside
        // preload().
        long startTime = System.currentTimeMillis();
        resource.preload();
        long costTime = System.currentTimeMillis() - startTime;
        // The listener is notified only after preload() has returned.
        listener.onAllowed();

        resource.getBusinessName();
        Map<String, String> tags = buildTags("MSC", resource.getPreloadType(), resource.getBusinessId());
        tags.put("costTime", String.valueOf(costTime));
        tags.put("startTime", String.valueOf(startTime));
        tags.put("allowReason", allowReason);

        // The tag map is turned into JSON only when debug logging is on, so the Gson cost is
        // skipped otherwise.
        if (DegradeLogger.debugEnabled) {
            DegradeLogger.debug("ResourceManagerImpl", "允许预载 tag" + new Gson().toJson(tags));
        }

        FalconPerformanceWrapper.report(ContextHolder.getContext(), "preLoadAllowed", tags, Arrays.asList(1f));
    }

    /**
     * 拒绝预加载
     */
    private void denyPreLoad(PreloadResource resource, String topKey, JSONObject extraInfo) {
        resource.getBusinessName();
        Map<String, String> tags = buildTags("MSC", resource.getPreloadType(), resource.getBusinessId());
        // Holds topKey, which is "UNKNOWN" when the watermark gave no key.
        tags.put("deniedReason", topKey);
        if (extraInfo != null) {
            tags.put("extraInfo", extraInfo.toString());
        }
        // Unlike the allow path, this log line is written whatever the debug setting.
        DegradeLogger.log("ResourceManagerImpl", "当下设备高负载，不进行预载 tag " + new Gson().toJson(tags));

        FalconPerformanceWrapper.report(ContextHolder.getContext(), "preLoadDenied", tags, Arrays.asList(1f));
    }

    /**
     * 策略序列化类
     */
    public static class StrategySerializer implements Serializer<Map<String, List<ChangeHolder>>> {

        /**
         * A null map or a Gson failure is logged and yields null instead of throwing.
         */
        @Override
        public String serializeAsString(Map<String, List<ChangeHolder>> object) {
            Map map = object;
            String serialized = null;
            if (map != null) {
                try {
                    serialized = com.sankuai.common.utils.GsonProvider.gson.toJson(map);
                } catch (Throwable t) {
                    DegradeLogger.log("ResourceManagerImpl", "资源策略序列化失败: " + t.toString());
                }
            } else {
                DegradeLogger.log("ResourceManagerImpl", "资源策略序列化失败: 输入对象为空");
            }
            return serialized;
        }

        /**
         * A null or empty string, or a parse failure, is logged and yields null, which the
         * constructor then stores in the strategy field.
         */
        @Override
        public Map<String, List<ChangeHolder>> deserializeFromString(String src) {
            Map<String, List<ChangeHolder>> deserialized = null;
            if (!TextUtils.isEmpty(src)) {
                try {
                    // The TypeToken keeps the generic type, so Gson builds ChangeHolder lists
                    // rather than untyped maps.
                    Type type = new TypeToken<Map<String, List<ChangeHolder>>>() {
                    }.getType();
                    deserialized = com.sankuai.common.utils.GsonProvider.gson.fromJson(src, type);
                } catch (Throwable t) {
                    DegradeLogger.log("ResourceManagerImpl", "资源策略反序列化失败: " + t.toString());
                }
            } else {
                DegradeLogger.log("ResourceManagerImpl", "资源策略反序列化失败: 输入字符串为空");
            }
            return deserialized;
        }
    }

    /**
     * A single shared instance, used by every constructor call to read both rule maps.
     */
    public static StrategySerializer strategySerializer = new StrategySerializer();

    public ResourceManagerImpl() {
        // May return null, which turns off load-based denial for this instance.
        resourceWatermark = com.meituan.android.degrade.utils.DeviceResourceUtils.getResourceWatermark();

        storage = CIPStorageCenter.instance(ContextHolder.getContext(), "resource_channel");
        // A missing key leaves load control on.
        controlOpen = storage.getBoolean("cip_resource_control_open", true);
        homepageStrategies = storage.getObject("cip_resource_homepage_strategy", strategySerializer, StorageOption.DEFAULT, null);
        otherStrategies = storage.getObject("cip_resource_other_strategy", strategySerializer, StorageOption.DEFAULT, null);
        storage.getString("cip_resource_arena_strategy", "");
    }
}
