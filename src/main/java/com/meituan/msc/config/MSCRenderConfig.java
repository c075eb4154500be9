/*
 * Holds the process-wide render switches, read through the RenderConfigBase lookups of a single
 * instance. Each boolean switch is looked up afresh on every call with its own fallback. Only
 * onlineBlinkTraceLevel is copied into a Config snapshot when the base reports an update, so it
 * changes only after onConfigUpdated runs.
 */
package com.meituan.msc.config;

/**
 * 原生渲染与 CSS 解析的开关；渲染器默认关闭（isEnabled），此时走 Java 路径
 */
public final class MSCRenderConfig extends RenderConfigBase {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
    private static final MSCRenderConfig INSTANCE = new MSCRenderConfig();

    public static MSCRenderConfig getInstance() {
        return INSTANCE;
    }

    /** 其他类读取的配置快照 */
    public static final class Config {
        public int onlineBlinkTraceLevel;
    }

    /**
     * Readers get whole snapshots: onConfigUpdated fills a fresh Config and then swaps the
     * reference, so code holding the previous object never sees a half-written one.
     */
    public Config config = new Config();

    @Override
    protected void onConfigUpdated() {
        Config next = new Config();
        next.onlineBlinkTraceLevel = getInt("onlineBlinkTraceLevel", 0);
        config = next;
    }

    public static boolean isEnabled() {
        // The second argument is the fallback passed to the base lookup; it is true only for
        // cssParserCache, refreshIndicator, wxs, markerCallout and setItemLayoutParams, and false
        // for every other switch here.
        return INSTANCE.getBoolean("enable", false);
    }

    public static boolean getRendererOptions() {
        // Returns the rendererAbiAll switch as a boolean.
        return INSTANCE.getBoolean("rendererAbiAll", false);
    }

    public static boolean enableCssParserLog() {
        return INSTANCE.getBoolean("cssParserLog", false);
    }

    public static boolean enableCssParserCache() {
        return INSTANCE.getBoolean("cssParserCache", true);
    }

    public static boolean enableCssParserTrace() {
        return INSTANCE.getBoolean("cssParserTrace", false);
    }

    public static boolean enableCssParserOpt() {
        return INSTANCE.getBoolean("cssParserOpt", false);
    }

    public static boolean enableGradientLengthStops() {
        return INSTANCE.getBoolean("gradientLengthStops", false);
    }

    public static boolean enableRefreshIndicator() {
        return INSTANCE.getBoolean("refreshIndicator", true);
    }

    public static boolean enableWxsCascadeRoot() {
        return INSTANCE.getBoolean("wxsCascadeRoot", false);
    }

    public static boolean enableWxsSetStyleOnNativeThread() {
        return INSTANCE.getBoolean("wxsSetStyleOnNativeThread", false);
    }

    public static boolean isEagerBackgroundEnabled() {
        return INSTANCE.getBoolean("eagerBackground", false);
    }

    public static boolean isOnlineTraceEnabled() {
        return INSTANCE.getBoolean("onlineTrace", false);
    }

    public static boolean isSwiperRelayoutEnabled() {
        return INSTANCE.getBoolean("swiperRelayout", false);
    }

    public static boolean isWxsEnabled() {
        return INSTANCE.getBoolean("wxs", true);
    }

    /** cover-view / cover-image 作为地图标记的 callout（slotName="callout"、markerId） */
    public static boolean isMarkerCalloutEnabled() {
        return INSTANCE.getBoolean("markerCallout", true);
    }

    /** 图片地址以 "data:image/" 开头即视为内联数据（否则须匹配 base64 图片格式） */
    public static boolean isDataImagePrefixEnabled() {
        return INSTANCE.getBoolean("dataImagePrefix", false);
    }

    /** 懒加载列表的项按自己的布局尺寸放进列表（关掉时项按内容测量，无内容尺寸的项为 0） */
    public static boolean shouldSetItemLayoutParams() {
        return INSTANCE.getBoolean("setItemLayoutParams", true);
    }
}
