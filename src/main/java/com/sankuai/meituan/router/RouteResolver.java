/*
 * Chooses a route configuration for an intent from a list that Horn delivers as JSON and that is
 * held in the static onlineConfigs field. obtainConfig fills the list from Horn's cache and from a
 * registered callback, through parseOnlineConfig and setOnlineConfigs. findRouteConfig copies the
 * list reference under the class lock and passes it to matchRouteConfig. resolveActivityName
 * separately asks the package manager which activity an intent would open.
 */
package com.sankuai.meituan.router;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.common.horn.Horn;
import com.sankuai.meituan.arbiter.hook.ArbiterHook;
import com.sankuai.meituan.arbiter.hook.DebugLogUtil;
import com.sankuai.meituan.router.config.RouteConfig;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public final class RouteResolver {

    /**
     * Supplies the "ci" and "channel" values that obtainConfig sends when it registers with Horn.
     */
    public interface ConfigSource {
        long getCi();

        String getChannel();
    }

    /**
     * Null when nothing is loaded, when parsing failed or when Horn reported the feature disabled;
     * this class only swaps the reference and never edits a list in place.
     */
    public static List<RouteConfig> onlineConfigs;

    public static RouteConfig findRouteConfig(Context application, String src, Intent intent) {

        RouteConfig routeConfig = null;
        //从线上配置中匹配
        List<RouteConfig> configs;
        // Copying the reference under the lock means the scan runs over one list, even if
        // setOnlineConfigs replaces the field meanwhile.
        synchronized (RouteResolver.class) {
            configs = onlineConfigs;
        }
        DebugLogUtil.d("onlineConfigs is null? " + (configs == null));
        routeConfig = matchRouteConfig(application, configs, src, intent);
        if (routeConfig != null) {
            // The flag is set on the shared config object, so it stays true for later lookups as
            // well.
            routeConfig.isFromOnline = true;
        }
        return routeConfig;
    }

    /**
     * Returns the first entry in list order whose activity section matches, skipping null entries
     * and entries without an activity. When both the entry's activity.src and src are non-empty,
     * only exact equality counts and srcUri is not tried, so with src "A" an entry whose src is
     * "B" is rejected outright. Otherwise, a non-empty srcUri sends the intent's data Uri plus its
     * extras, each turned into a string, to transformURIIfNeed, and a non-null result is a match.
     */
    public static RouteConfig matchRouteConfig(Context context, List<RouteConfig> configs, String src, Intent intent) {
        if (configs == null) {
            return null;
        }

        RouteConfig routeConfig = null;
        for (int i = 0; i < configs.size(); i++) {
            RouteConfig config = configs.get(i);
            if (config == null) {
                continue;
            }
            RouteConfig.Config_Activity activity = config.activity;
            if (activity == null) {
                continue;
            }

            if (!TextUtils.isEmpty(activity.src) && !TextUtils.isEmpty(src)) {
                if (config.activity.src.equals(src)) {
                    routeConfig = config;
                    break;
                }
            } else if (!TextUtils.isEmpty(config.activity.srcUri)) {
                Uri uri = intent.getData();
                if (uri != null) {
                    Bundle bundle = intent.getExtras();
                    HashMap<String, String> params = new HashMap<>();
                    if (bundle != null) {
                        for (String key : bundle.keySet()) {
                            Object value = bundle.get(key);
                            params.put(key, String.valueOf(value));
                        }
                    }
                    Uri transUri = config.transformURIIfNeed(uri, params, false);
                    if (transUri != null) {
                        routeConfig = config;
                        break;
                    }
                }
            }

        }
        return routeConfig;
    }

    /**
     * Off the main thread, seeds the list from the Horn cache, but only while nothing is loaded
     * yet. Every call then registers a listener. Each callback replaces the list, and a disabled
     * or empty result clears it.
     */
    public static void obtainConfig(Context context, @NonNull ConfigSource configSource) {
        DebugLogUtil.d("obtainConfig()");
        // Only background threads read the cache here; on the main thread the list waits for
        // Horn's callback.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            //非主线程获取本地缓存
            synchronized (RouteResolver.class) {
                //避免已经在主线程获取，再从本地获取一次
                if (onlineConfigs == null || onlineConfigs.size() == 0) {
                    long startTime = System.currentTimeMillis();
                    String configResult = Horn.accessCache("aid");
                    // An empty cache leaves the list as it is, whereas the callback below clears
                    // it.
                    if (!TextUtils.isEmpty(configResult)) {
                        parseOnlineConfig(configResult);
                    }

                    long cost = (System.currentTimeMillis() - startTime);
                    DebugLogUtil.d("readOnlineConfigFormCache end thread:" + Thread.currentThread().getName() + " cost:" + cost);
                }
            }
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("ci", String.valueOf(configSource.getCi()));
        map.put("channel", configSource.getChannel());
        Horn.register("aid", (enable, result) -> {
            DebugLogUtil.d("obtainConfig(), configResult enable : " + enable
                    + ", result : " + result);

            if (enable && !TextUtils.isEmpty(result)) {
                parseOnlineConfig(result);
            } else {
                setOnlineConfigs(null);
            }
        }, map);
    }

    /**
     * Any Throwable, malformed JSON included, is reported through ArbiterHook with the raw string
     * attached, and the list is cleared rather than kept stale.
     */
    public static void parseOnlineConfig(String configResult) {
        try {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<RouteConfig>>() {
            }.getType();
            List<RouteConfig> configs = gson.fromJson(configResult, listType);
            setOnlineConfigs(configs);
        } catch (Throwable e) {
            //捕获异常，如果有问题，需要报警
            DebugLogUtil.e("ArbiterHook configResult erro", e);
            ArbiterHook.reportError(new RuntimeException(
                    "ArbiterHook obtainConfig error, net json string : " + configResult, e));
            //如果失败，说明外网的配置有问题，清空
            setOnlineConfigs(null);
        }
    }

    /**
     * Tries MATCH_DEFAULT_ONLY first, which only considers activities that accept the default
     * category, then falls back to flags 0 when that yields nothing or throws. Runtime exceptions
     * from either query are swallowed, and null means no activity was found.
     */
    public static String resolveActivityName(Context context, Intent intent) {
        String target = null;
        ResolveInfo resolveInfo = null;
        try {
            resolveInfo = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        } catch (RuntimeException ignored) {
        }
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            target = resolveInfo.activityInfo.name;
        } else {
            resolveInfo = null;
            try {
                resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
            } catch (RuntimeException ignored) {
            }
            if (resolveInfo != null && resolveInfo.activityInfo != null) {
                target = resolveInfo.activityInfo.name;
            }
        }
        return target;
    }

    /**
     * 不解析component，始终返回null
     */
    public static ComponentName resolveComponent(Intent intent) {
        return null;
    }

    public static synchronized void setOnlineConfigs(List<RouteConfig> onlineConfigs) {
        RouteResolver.onlineConfigs = onlineConfigs;
    }
}
