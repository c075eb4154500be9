/*
 * Holds per-app and per-page render switches, each stored as a list of match entries. When the
 * base reports an update, onConfigUpdated parses every known key through list into a fresh Config
 * and swaps it in. Static checks then read that snapshot, either by testing whether the list has
 * any entry at all or by matching appId and pagePath with isMatched. The context-based helpers
 * take the page id, app id and path from the ReactContext's runtime delegate. The by-name checks
 * skip the snapshot and parse the key's list on each call.
 */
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
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
    /** 触摸反馈（hover-class）延后处理，减少主线程阻塞 */
    public static final String RN_ANR_OPTIMIZE = "enableRnAnrOptimize";

    public static MSCRenderPageConfig getInstance() {
        return INSTANCE;
    }

    /** 某个功能在某页面是否开启 */
    public interface FeatureFlagChecker {
        /**
         * The signature matches the (pageId, appId, pagePath) checks below, so for example
         * MSCRenderPageConfig::isStickyRebindEnabled can be passed to isFeatureEnabled or
         * checkForContext.
         */
        boolean check(int configId, String appId, String pagePath);
    }

    /** 开关的快照 */
    public static final class Config {
        /**
         * Every list starts empty, so before the first update each switch reads as off for all
         * pages.
         */
        public List<String> enableWxsCacheAppendChildrenFix = Collections.emptyList();
        public List<String> enableWxsEventHandlerCheck = Collections.emptyList();
        public List<String> enableWxsFastStyle = Collections.emptyList();
        public List<String> enableChangePropObserver = Collections.emptyList();
        public List<String> enableOwnerViewIdFix = Collections.emptyList();
        public List<String> enablePageOptimize = Collections.emptyList();
        public List<String> enableHoverClass = Collections.emptyList();
        public List<String> enableDiffProps = Collections.emptyList();
        public List<String> enableVirtualList = Collections.emptyList();
        public List<String> enableMultiNestedScroll = Collections.emptyList();
        public List<String> enableStickyRebind = Collections.emptyList();
        public List<String> enableSkipImageReuse = Collections.emptyList();
        public List<String> enableSkipControllerCheck = Collections.emptyList();
        public List<String> enableScrollToDispatch = Collections.emptyList();
        public List<String> enableListOpt = Collections.emptyList();
        public List<String> enableKeepScrollOnRefresh = Collections.emptyList();
        public List<String> enableControllerLayoutType = Collections.emptyList();
        public List<String> enableAlwaysDispatchScroll = Collections.emptyList();
        public List<String> enableCustomListNested = Collections.emptyList();
        public List<String> enableSkipMsiViewInvalidate = Collections.emptyList();
        public List<String> enableMarkdownTimingControl = Collections.emptyList();
        public List<String> enableMultiStickyHeaderFixList = Collections.emptyList();
        public List<String> enableRefreshLoadingGifDestroy = Collections.emptyList();
        public List<String> enableCustomGridViewGradientFix = Collections.emptyList();
        public List<String> enableCustomImageRecycle = Collections.emptyList();
        public List<String> enableCustomLayoutOnScrollFix = Collections.emptyList();
        public List<String> enableCustomScrollTopEventSkipFix = Collections.emptyList();
        public List<String> enableCustomStickyNoHeaderFix = Collections.emptyList();
        public List<String> enableCustomStickySpanFix = Collections.emptyList();
        public List<String> enableNativeLayout = Collections.emptyList();
        public List<String> enableScrollLock = Collections.emptyList();
    }

    /**
     * Volatile, so a snapshot swapped in by onConfigUpdated is seen by readers on other threads.
     */
    private volatile Config config = new Config();

    @Override
    protected void onConfigUpdated() {
        // A key reaches the snapshot only if it is listed here; a field left out keeps its empty
        // default after every update.
        Config next = new Config();
        next.enableWxsCacheAppendChildrenFix = list("enableWxsCacheAppendChildrenFix");
        next.enableWxsEventHandlerCheck = list("enableWxsEventHandlerCheck");
        next.enableWxsFastStyle = list("enableWxsFastStyle");
        next.enableChangePropObserver = list("enableChangePropObserver");
        next.enableOwnerViewIdFix = list("enableOwnerViewIdFix");
        next.enablePageOptimize = list("enablePageOptimize");
        next.enableHoverClass = list("enableHoverClass");
        next.enableDiffProps = list("enableDiffProps");
        next.enableVirtualList = list("enableVirtualList");
        next.enableMultiNestedScroll = list("enableMultiNestedScroll");
        next.enableStickyRebind = list("enableStickyRebind");
        next.enableSkipImageReuse = list("enableSkipImageReuse");
        next.enableSkipControllerCheck = list("enableSkipControllerCheck");
        next.enableScrollToDispatch = list("enableScrollToDispatch");
        next.enableListOpt = list("enableListOpt");
        next.enableKeepScrollOnRefresh = list("enableKeepScrollOnRefresh");
        next.enableControllerLayoutType = list("enableControllerLayoutType");
        next.enableAlwaysDispatchScroll = list("enableAlwaysDispatchScroll");
        next.enableCustomListNested = list("enableCustomListNested");
        next.enableSkipMsiViewInvalidate = list("enableSkipMsiViewInvalidate");
        next.enableMarkdownTimingControl = list("enableMarkdownTimingControl");
        next.enableMultiStickyHeaderFixList = list("enableMultiStickyHeaderFixList");
        next.enableRefreshLoadingGifDestroy = list("enableRefreshLoadingGifDestroy");
        next.enableCustomGridViewGradientFix = list("enableCustomGridViewGradientFix");
        next.enableCustomImageRecycle = list("enableCustomImageRecycle");
        next.enableCustomLayoutOnScrollFix = list("enableCustomLayoutOnScrollFix");
        next.enableCustomScrollTopEventSkipFix = list("enableCustomScrollTopEventSkipFix");
        next.enableCustomStickyNoHeaderFix = list("enableCustomStickyNoHeaderFix");
        next.enableCustomStickySpanFix = list("enableCustomStickySpanFix");
        next.enableNativeLayout = list("enableNativeLayout");
        next.enableScrollLock = list("enableScrollLock");
        // This single reference write publishes all thirty-one lists at once.
        config = next;
    }

    /**
     * Accepts an array-like value or a comma-separated string. For example, " a1 , a1|pages/index
     * ," gives [a1, a1|pages/index], with items trimmed and blanks dropped. Array items go through
     * String.valueOf untrimmed, and any other type gives an empty list.
     */
    private List<String> list(String key) {
        Object value = get(key);
        List<String> result = new ArrayList<>();
        // Iterable is tested first, so the items of a collection value are never split on commas,
        // even if they contain commas.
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
        // configId is not consulted, so every page reads the same latest snapshot.
        return config;
    }

    public static boolean isMatched(String appId, String pagePath, List<String> entries) {
        if (entries == null) {
            return false;
        }
        for (String entry : entries) {
            // For appId a1 and pagePath pages/index, the entries "*", "a1" or "a1|pages/index"
            // match, while "a1|pages/other" or "a1|/pages/index" do not, because the comparison is
            // exact.
            if ("*".equals(entry) || entry.equals(appId) || entry.equals(appId + "|" + pagePath)) {
                return true;
            }
        }
        return false;
    }

    /** 无运行时信息时返回 defaultValue */
    public static boolean isFeatureEnabled(ReactContext context, boolean defaultValue, FeatureFlagChecker checker) {
        // A null context, or a context without a runtime delegate, gives defaultValue without
        // calling checker.
        IRuntimeDelegate delegate = context == null ? null : context.getRuntimeDelegate();
        if (delegate == null) {
            return defaultValue;
        }
        // Passes the delegate's page id as configId; getConfig ignores it, so only appId and
        // pagePath affect matched checks.
        return checker.check(delegate.getPageId(), delegate.getAppId(), delegate.getPagePath());
    }

    /** 按名字的页面开关（配置项 key 为匹配列表）；无运行时信息时为 false */
    public static boolean isFeatureEnabled(ReactContext context, String key) {
        // Here a missing runtime means off, not a default chosen by the caller.
        IRuntimeDelegate delegate = context == null ? null : context.getRuntimeDelegate();
        if (delegate == null) {
            return false;
        }
        return isPageSwitchEnabled(key, delegate.getAppId(), delegate.getPagePath());
    }

    /** 按名字的页面开关：配置项 key 的匹配列表含该小程序或页面时开启 */
    public static boolean isPageSwitchEnabled(String key, String appId, String pagePath) {
        // Parses the key's current value on every call instead of using the snapshot, so it works
        // for any key, such as RN_ANR_OPTIMIZE, but rebuilds the list each time.
        return isMatched(appId, pagePath, INSTANCE.list(key));
    }

    public static boolean enableWxsEventHandlerCheck(int pageId) {
        // This is a presence-only switch: any non-empty list turns it on for every app and page,
        // so a list holding just a1 also enables it for a2. isPageOptimized, isHoverClassEnabled,
        // isDiffPropsEnabled, enableVirtualList, enableMultiNestedScroll and isNativeLayoutEnabled
        // work the same way.
        return !INSTANCE.getConfig(pageId).enableWxsEventHandlerCheck.isEmpty();
    }

    public static boolean enableWxsFastStyle(int pageId, String appId, String pagePath) {
        // This is a matched switch: it is on only where isMatched finds "*", the appId, or
        // appId|pagePath in the snapshot list. The other three-argument checks below follow this
        // pattern.
        return isMatched(appId, pagePath, INSTANCE.getConfig(pageId).enableWxsFastStyle);
    }
    public static boolean isPageOptimized(int pageId) {
        return !INSTANCE.getConfig(pageId).enablePageOptimize.isEmpty();
    }

    public static boolean isHoverClassEnabled(int pageId) {
        return !INSTANCE.getConfig(pageId).enableHoverClass.isEmpty();
    }

    public static boolean isDiffPropsEnabled(int pageId) {
        return !INSTANCE.getConfig(pageId).enableDiffProps.isEmpty();
    }

    public static boolean enableVirtualList(int pageId) {
        return !INSTANCE.getConfig(pageId).enableVirtualList.isEmpty();
    }

    public static boolean enableMultiNestedScroll(int pageId) {
        return !INSTANCE.getConfig(pageId).enableMultiNestedScroll.isEmpty();
    }

    public static boolean isStickyRebindEnabled(int pageId, String appId, String pagePath) {
        return isMatched(appId, pagePath, INSTANCE.getConfig(pageId).enableStickyRebind);
    }

    public static boolean isSkipImageReuseEnabled(int pageId, String appId, String pagePath) {
        return isMatched(appId, pagePath, INSTANCE.getConfig(pageId).enableSkipImageReuse);
    }

    public static boolean isSkipControllerCheck(int pageId, String appId, String pagePath) {
        return isMatched(appId, pagePath, INSTANCE.getConfig(pageId).enableSkipControllerCheck);
    }

    public static boolean isScrollToDispatchEnabled(int pageId, String appId, String pagePath) {
        return isMatched(appId, pagePath, INSTANCE.getConfig(pageId).enableScrollToDispatch);
    }

    public static boolean isListOptEnabled(int pageId, String appId, String pagePath) {
        return isMatched(appId, pagePath, INSTANCE.getConfig(pageId).enableListOpt);
    }

    public static boolean isKeepScrollOnRefresh(int pageId, String appId, String pagePath) {
        return isMatched(appId, pagePath, INSTANCE.getConfig(pageId).enableKeepScrollOnRefresh);
    }

    public static boolean isControllerLayoutTypeEnabled(int pageId, String appId, String pagePath) {
        return isMatched(appId, pagePath, INSTANCE.getConfig(pageId).enableControllerLayoutType);
    }

    public static boolean isAlwaysDispatchScroll(int pageId, String appId, String pagePath) {
        return isMatched(appId, pagePath, INSTANCE.getConfig(pageId).enableAlwaysDispatchScroll);
    }

    public static boolean enableCustomListNested(int pageId, String appId, String pagePath) {
        return isMatched(appId, pagePath, INSTANCE.getConfig(pageId).enableCustomListNested);
    }

    /** 列表触摸时锁住外层嵌套滚动容器的拦截 */
    public static boolean isScrollLockEnabled(int pageId, String appId, String pagePath) {
        return isMatched(appId, pagePath, INSTANCE.getConfig(pageId).enableScrollLock);
    }

    /** 用 context 的运行时信息查开关；无运行时信息时返回 null */
    public static Boolean checkForContext(ReactContext context, FeatureFlagChecker checker) {
        // Unlike isFeatureEnabled, a missing runtime returns null here, so the caller can pick its
        // own fallback.
        IRuntimeDelegate delegate = context == null ? null : context.getRuntimeDelegate();
        if (delegate == null) {
            return null;
        }
        return checker.check(delegate.getPageId(), delegate.getAppId(), delegate.getPagePath());
    }

    /** MSI 视图由原生侧测量与布局（可自动撑高） */
    public static boolean isNativeLayoutEnabled(int pageId) {
        // Presence-only, like isHoverClassEnabled: any entry at all enables native layout for
        // every page.
        return !INSTANCE.getConfig(pageId).enableNativeLayout.isEmpty();
    }

    /** 按名字的页面开关，同 isFeatureEnabled(context, key) */
    public static boolean isSwitchEnabled(ReactContext context, String key) {
        return isFeatureEnabled(context, key);
    }

    public static boolean shouldSkipMsiViewInvalidate(int pageId, String appId, String pagePath) {
        // Reads the enableSkipMsiViewInvalidate list from the snapshot, so a config change takes
        // effect only after onConfigUpdated swaps the snapshot in.
        return isMatched(appId, pagePath, INSTANCE.getConfig(pageId).enableSkipMsiViewInvalidate);
    }
}
