/*
 * Holds the MApi SDK's process-wide settings in one lazily created instance and fills them from
 * several sources in turn. Constructor defaults apply first. init then derives the debug flags
 * from LogConfig, turns signing, LFP and safe-gateway wrapping on for app id 1, applies the cached
 * Horn config, and registers Horn callbacks whose later pushes overwrite fields again. parseConfig
 * is the one path from config JSON to fields and logs the outcome through dumpConfig. Other SDK
 * code reads the fields through the getters, and isRiskEnabled also asks MTRisk.
 */
package com.dianping.dataservice.mapi.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.dataservice.mapi.MApiServiceConfig;
import com.dianping.util.LogConfig;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.android.risk.mtretrofit.MTRisk;
import com.meituan.android.yoda.plugins.NetEnvPlugin;
import com.meituan.android.yoda.plugins.YodaPluginManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MapiSdkConfig {
    /**
     * When set and PatchProxy.isSupport accepts the call, a method forwards to
     * PatchProxy.accessDispatch instead of running its body; the plain getters skip this check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-4190017902220199002L);
    }

    /**
     * Set at the start of init; later init calls that see it return at once, so the Horn callbacks
     * and Yoda plugins are registered a single time.
     */
    public volatile boolean initialized;

    /**
     * Null until init runs; getAppId and getPackageName treat a null context as an empty package
     * name.
     */
    public Context context;

    /* 是否使用POP功能 */
    public boolean popEnabled;

    /* 网络环境 */
    public int netEnv;

    /* 全局强制签名 */
    public boolean forceSign;

    /* 不需要签名的URL黑名单 */
    public HashSet<String> forceSignBlackList;

    /* 全局封装安全网关header */
    public boolean wrapSafeRequest;

    /* lfp header 追加 */
    public boolean lfpHeaderEnabled;

    /* lfp 收缩模式 */
    public int lfpShrinkMode;

    /* lfp 收缩时最大长度  */
    public int lfpMaxShrinkLength;

    /* lfp 收缩时最大数组大小  */
    public int lfpMaxShrinkArraySize;

    /* lfp 追加规则 */
    public HashMap<String, String[]> lfpPathRules;
    /**
     * Raw JSON text of the append_lfp_path_rule array, kept only for dumpConfig; empty when the
     * key is absent.
     */
    public String lfpRuleText;

    /* 是否启用风控SDK */
    public boolean riskEnabled;

    //是否启用自定义调度器
    public boolean customScheduler;

    //mapi interceptor在最后执行
    public boolean mapiLastInterceptor;

    /* 是否开启Debug能力 */
    public boolean localDebug;

    /* 是否详细日志输出 */
    public boolean verboseLog;

    /* 是否开启Trace数据 */
    public boolean traceEnabled;

    /**
     * Holder idiom: the instance is built when this class is first loaded, on the first
     * getInstance call, and JVM class initialization makes that happen once.
     */
    public static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final MapiSdkConfig instance = new MapiSdkConfig();
    }

    public static MapiSdkConfig getInstance() {
        Object[] arrData = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(arrData, null, redirect, 6119500)) {
            return (MapiSdkConfig) PatchProxy.accessDispatch(arrData, null, redirect, 6119500);
        }
        return InstanceHolder.instance;
    }

    /**
     * Sets the defaults that hold until init and parseConfig override them: risk and POP start
     * enabled, while signing, wrapping and LFP start off.
     */
    public MapiSdkConfig() {
        Object[] arrData = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(arrData, this, redirect, 8882585)) {
            PatchProxy.accessDispatch(arrData, this, redirect, 8882585);
            return;
        }
        initialized = false;
        popEnabled = true;

        netEnv = 1;
        forceSign = false;
        forceSignBlackList = new HashSet<>();
        wrapSafeRequest = false;

        lfpHeaderEnabled = false;
        lfpShrinkMode = 1;
        lfpMaxShrinkLength = 6000;
        lfpMaxShrinkArraySize = 10;
        lfpPathRules = new HashMap<>();
        lfpRuleText = "";

        riskEnabled = true;
        customScheduler = false;

        localDebug = false;
        verboseLog = false;
        traceEnabled = false;

        mapiLastInterceptor = false;
    }

    public final void init(Context context) {
        Object[] arrData = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(arrData, this, redirect, 713124)) {
            PatchProxy.accessDispatch(arrData, this, redirect, 713124);
            return;
        } else if (initialized) {
            return;
        }
        initialized = true;
        this.context = context;

        // Any LogConfig level below Integer.MAX_VALUE counts as local debug, and verbose logging,
        // trace and the custom scheduler follow that one flag; config can still change
        // customScheduler later.
        localDebug = LogConfig.level < Integer.MAX_VALUE;
        verboseLog = localDebug;
        traceEnabled = localDebug;
        customScheduler = localDebug;

        int appId = getAppId(context);
        String packageName = getPackageName(context);

        // v1 应用强制开启 LFP、签名及安全网关封装
        if (appId == 1) {
            lfpHeaderEnabled = true;     // 是否追加 lfp header
            forceSign = true;            // 是否强制开启签名
            wrapSafeRequest = true;      // 是否封装安全网关Header
        } else {
            lfpHeaderEnabled = false;
            forceSign = false;
            wrapSafeRequest = false;
        }

        // 从本地加载配置
        parseConfig(Horn.accessCache("mapi_sdk_config_v2"), "cache");
        // Horn 实时下发配置
        HashMap<String, Object> horMap = new HashMap<>();
        // Passed to Horn with the registration; appId is turned into a string.
        horMap.put("appid", "" + appId);
        horMap.put("apppackagename", packageName);

        Horn.register("mapi_sdk_config_v2", new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                // Only successful, non-empty pushes are parsed, so a failed fetch keeps the
                // current settings.
                if (b && !TextUtils.isEmpty(s)) {
                    parseConfig(s, "realtime");
                }
            }
        }, horMap);

        // 拉起自定义环境
        YodaPluginManager.getInstance().setNetEnvPlugin(new NetEnvPlugin() {
            @Override
            public int getNetEnv() {
                // Read on every call, so Yoda sees netEnv as it is at that moment, not as it was
                // when the plugin was set.
                return netEnv;
            }
        });

        // 向 Yoda 提供 dpid
        YodaPluginManager.getInstance().setYodaPlugin(new DpidYodaPlugin());

        Horn.register("mapi_mtsi", new HornCallback() {
            @Override
            public void onChanged(boolean b, String s) {
                // A missing pop key defaults to true; an unsuccessful callback or invalid JSON
                // leaves popEnabled unchanged.
                if (b) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        popEnabled = jsonObject.optBoolean("pop", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static String getPackageName(Context context) {
        Object[] arrData = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(arrData, null, redirect, 7379555)) {
            return (String) PatchProxy.accessDispatch(arrData, null, redirect, 7379555);
        }
        // A null context gives an empty string rather than throwing.
        return context == null ? "" : context.getPackageName();
    }

    public static int getAppId(Context context) {
        Object[] arrData = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(arrData, null, redirect, 11325308)) {
            return (int) PatchProxy.accessDispatch(arrData, null, redirect, 11325308);
        }
        String packageName = context == null ? "" : context.getPackageName();
        // A package starting with com.dianping.v1 gives 1 and the one exact package compared next
        // gives 10; otherwise the provider's appid is used, with 0 or 10 mapped to -1, so 10 can
        // only come from the package name.
        if (packageName != null && packageName.startsWith("com.dianping.v1")) {
            return 1;
        }
        if ("com.sankuai.meituan".equals(packageName)) {
            return 10;
        }
        int appId = MApiServiceConfig.getProvider().appid();
        if (appId == 0 || appId == 10) {
            appId = -1;
        }
        return appId;
    }

    public final void dumpConfig(String fromWhere) {
        Object[] arrData = {fromWhere};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(arrData, this, redirect, 219117)) {
            PatchProxy.accessDispatch(arrData, this, redirect, 219117);
            return;
        }
        // Builds one log message: an [appId/package][source] prefix, then one line per setting,
        // where the source is the fromWhere text such as cache or realtime from init.
        StringBuilder builder = new StringBuilder("[");
        builder.append(getAppId(context));
        builder.append("/");
        builder.append(getPackageName(context));
        builder.append("]");
        builder.append("[");
        builder.append(fromWhere);
        builder.append("] MAPI CONFIGS:\n");
        builder.append("ForceSign: ");
        builder.append(forceSign);
        builder.append("\n");
        builder.append(" - ForceSignBlackList: ");
        builder.append(formatForceSignBlackList(forceSignBlackList));
        builder.append("\n");
        builder.append(" - Wrap safe request: ");
        builder.append(wrapSafeRequest);
        builder.append("\n");
        builder.append("LFP: ");
        builder.append(lfpHeaderEnabled);
        builder.append("\n");
        builder.append(" - LFP RULES: ");
        builder.append(lfpRuleText);
        builder.append("\n");
        builder.append(" - LFP SHRINK MODE: ");
        MapiLog.log(builder.append(lfpShrinkMode).append("\n")
                .append(" - LFP MAX SHRINK LENGTH: ").append(lfpMaxShrinkLength).append("\n")
                .append(" - LFP MAX SHRINK ARRAY: ").append(lfpMaxShrinkArraySize).append("\n")
                .append("ENABLE RISK COMPONENT: ").append(riskEnabled).append("\n")
                .append("ENABLE CUSTOM SCHEDULER: ").append(customScheduler).toString());
    }

    private String formatForceSignBlackList(Set<String> blackList) {
        Object[] arrData = {blackList};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(arrData, this, redirect, 12297664)) {
            return (String) PatchProxy.accessDispatch(arrData, this, redirect, 12297664);
        }
        StringBuilder builder = new StringBuilder();
        // Each path is followed by a comma, the last included: {"/a","/b"} gives "/a,/b," in
        // HashSet order, while a null or empty set prints [].
        if (blackList != null && blackList.size() > 0) {
            for (String path : blackList) {
                builder.append(path);
                builder.append(",");
            }
        } else {
            builder.append("[]");
        }
        return builder.toString();
    }

    public final void parseConfig(String configString, String fromWhere) {
        Object[] arrData = {configString, fromWhere};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(arrData, this, redirect, 7612861)) {
            PatchProxy.accessDispatch(arrData, this, redirect, 7612861);
            return;
        }
        try {
            // Empty or null input returns before any field changes and without a dump.
            if (TextUtils.isEmpty(configString)) {
                return;
            }
            // Invalid JSON throws here and is caught below, leaving every field as it was.
            JSONObject jsonObject = new JSONObject(configString);
            // Scalar keys use opt with the current value as default, so an absent key keeps the
            // present setting.
            forceSign = jsonObject.optBoolean("enable_force_sign", forceSign);
            // The blacklist is rebuilt rather than merged: an absent or empty array leaves an
            // empty set, and an element that fails getString empties the whole new set.
            HashSet<String> tmp = new HashSet<>();
            try {
                JSONArray blackArray = jsonObject.optJSONArray("disable_force_sign_path_set");
                if (blackArray != null && blackArray.length() > 0) {
                    for (int i = 0; i < blackArray.length(); i++) {
                        tmp.add(blackArray.getString(i));
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
                tmp = new HashSet<>();
            }
            forceSignBlackList = tmp;
            wrapSafeRequest = jsonObject.optBoolean("wrap_safe_request", wrapSafeRequest);

            lfpHeaderEnabled = jsonObject.optBoolean("enable_add_additional_lfp_header", lfpHeaderEnabled);
            lfpShrinkMode = jsonObject.optInt("lfp_shrink_mode", lfpShrinkMode);
            lfpMaxShrinkLength = jsonObject.optInt("lfp_shrink_max_length", lfpMaxShrinkLength);
            lfpMaxShrinkArraySize = jsonObject.optInt("lfp_shrink_max_array_size", lfpMaxShrinkArraySize);

            try {
                JSONArray jsonField = jsonObject.optJSONArray("append_lfp_path_rule");
                // Rules are replaced, not merged; an absent key gives an empty map and empty text,
                // and if parsing throws, rules become an empty map while lfpRuleText keeps its
                // previous value.
                lfpPathRules = parseLfpPathRules(jsonField);
                this.lfpRuleText = jsonField == null ? "" : jsonField.toString();
            } catch (Throwable t) {
                t.printStackTrace();
                lfpPathRules = new HashMap<>();
            }
            riskEnabled = jsonObject.optBoolean("enable_risk_component", riskEnabled);
            customScheduler = jsonObject.optBoolean("enable_custom_scheduler", customScheduler);
            mapiLastInterceptor = jsonObject.optBoolean("enable_mapi_last_interceptor", mapiLastInterceptor);

            // Dumped only when parsing reached this point; an exception above skips the log.
            dumpConfig(fromWhere);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static HashMap<String, String[]> parseLfpPathRules(JSONArray array) {
        Object[] arrData = {array};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(arrData, null, redirect, 14380931)) {
            return (HashMap<String, String[]>) PatchProxy.accessDispatch(arrData, null, redirect, 14380931);
        }
        try {
            HashMap<String, String[]> lpfMap = new HashMap<>();
            // Example: [{"path":"/a","location_queries":["q1","q2"]},{"path":""}] gives {"/a":
            // ["q1","q2"]}; the empty path is skipped, as are non-object entries, and a repeated
            // path keeps its last rule.
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject lfpRule = array.optJSONObject(i);
                    if (lfpRule == null) {
                        continue;
                    }
                    String path = lfpRule.optString("path");
                    if (TextUtils.isEmpty(path)) {
                        continue;
                    }
                    JSONArray locQueryArray = lfpRule.optJSONArray("location_queries");
                    if (locQueryArray == null || locQueryArray.length() == 0) {
                        // A rule with no queries still maps its path, to an empty array rather
                        // than null.
                        lpfMap.put(path, new String[0]);
                    } else {
                        String[] locQuery = new String[locQueryArray.length()];
                        for (int j = 0; j < locQueryArray.length(); j++) {
                            // optString gives an empty string for a missing element and turns
                            // non-string values into text.
                            locQuery[j] = locQueryArray.optString(j);
                        }
                        lpfMap.put(path, locQuery);
                    }
                }
            }
            return lpfMap;
        } catch (Throwable t) {
            t.printStackTrace();
            return new HashMap<>();
        }

    }

    public final Set<String> getForceSignBlackList() {
        return forceSignBlackList;
    }

    public final HashMap<String, String[]> getLfpPathRules() {
        return lfpPathRules;
    }

    public final int getLfpShrinkMode() {
        return lfpShrinkMode;
    }

    public final int getLfpMaxShrinkArraySize() {
        return lfpMaxShrinkArraySize;
    }

    public final int getLfpMaxShrinkLength() {
        return lfpMaxShrinkLength;
    }

    public final boolean isTraceEnabled() {
        return traceEnabled;
    }

    public final boolean isLocalDebug() {
        return localDebug;
    }

    public final boolean isVerboseLog() {
        return verboseLog;
    }

    public final boolean isCustomScheduler() {
        return customScheduler;
    }

    public final boolean isForceSign() {
        return forceSign;
    }

    public final boolean isMapiLastInterceptor() {
        return mapiLastInterceptor;
    }

    public final boolean isLfpHeaderEnabled() {
        return lfpHeaderEnabled;
    }

    public final boolean isRiskEnabled() {
        Object[] arrData = {};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(arrData, this, redirect, 3829919)) {
            return (boolean) PatchProxy.accessDispatch(arrData, this, redirect, 3829919);
        }
        // Both the local flag from config and MTRisk's own switch for MAPI traffic must be on.
        return riskEnabled && MTRisk.isEnabled(context, MTRisk.NETWORK.MAPI);
    }

    public final boolean isWrapSafeRequest() {
        return wrapSafeRequest;
    }

    public final boolean isPopEnabled() { return popEnabled; }

}
