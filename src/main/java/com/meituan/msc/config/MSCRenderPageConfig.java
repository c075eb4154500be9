package com.meituan.msc.config;

import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.ReactContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 按小程序与页面生效的渲染开关。每个开关是一组匹配项："*"（全部）、appId，或 "appId|pagePath"
 */
public final class MSCRenderPageConfig extends RenderConfigBase {
    private static final MSCRenderPageConfig INSTANCE = new MSCRenderPageConfig();

    public static MSCRenderPageConfig getInstance() {
        return INSTANCE;
    }

    /** 某个功能在某页面是否开启 */
    public interface FeatureFlagChecker {
        boolean check(int configId, String appId, String pagePath);
    }

    /** 开关的快照 */
    public static final class Config {
        public List<String> enableWxsCacheAppendChildrenFix = Collections.emptyList();
        public List<String> enableWxsEventHandlerCheck = Collections.emptyList();
        public List<String> enableWxsFastStyle = Collections.emptyList();
        public List<String> enableChangePropObserver = Collections.emptyList();
        public List<String> enableOwnerViewIdFix = Collections.emptyList();
    }

    private volatile Config config = new Config();

    @Override
    protected void onConfigUpdated() {
        Config next = new Config();
        next.enableWxsCacheAppendChildrenFix = list("enableWxsCacheAppendChildrenFix");
        next.enableWxsEventHandlerCheck = list("enableWxsEventHandlerCheck");
        next.enableWxsFastStyle = list("enableWxsFastStyle");
        next.enableChangePropObserver = list("enableChangePropObserver");
        next.enableOwnerViewIdFix = list("enableOwnerViewIdFix");
        config = next;
    }

    private List<String> list(String key) {
        Object value = get(key);
        List<String> result = new ArrayList<>();
        if (value instanceof Iterable) {
            for (Object item : (Iterable<?>) value) {
                result.add(String.valueOf(item));
            }
        } else if (value instanceof String) {
            for (String item : ((String) value).split(",")) {
                if (!item.trim().isEmpty()) {
                    result.add(item.trim());
                }
            }
        }
        return result;
    }

    /** 页面的配置；configId 为页面 id，当前所有页面共用一份 */
    public Config getConfig(int configId) {
        return config;
    }

    public static boolean isMatched(String appId, String pagePath, List<String> entries) {
        if (entries == null) {
            return false;
        }
        for (String entry : entries) {
            if ("*".equals(entry) || entry.equals(appId) || entry.equals(appId + "|" + pagePath)) {
                return true;
            }
        }
        return false;
    }

    /** 无运行时信息时返回 defaultValue */
    public static boolean isFeatureEnabled(ReactContext context, boolean defaultValue, FeatureFlagChecker checker) {
        IRuntimeDelegate delegate = context == null ? null : context.getRuntimeDelegate();
        if (delegate == null) {
            return defaultValue;
        }
        return checker.check(delegate.getPageId(), delegate.getAppId(), delegate.getPagePath());
    }

    public static boolean enableWxsEventHandlerCheck(int pageId) {
        return !INSTANCE.getConfig(pageId).enableWxsEventHandlerCheck.isEmpty();
    }

    public static boolean enableWxsFastStyle(int pageId, String appId, String pagePath) {
        return isMatched(appId, pagePath, INSTANCE.getConfig(pageId).enableWxsFastStyle);
    }
}
