/*
 * Rendering switches are static methods that read keys from the one shared instance through the
 * inherited getBoolean, so each call reflects the config pushed most recently through
 * updateConfig. Component switches such as button, checkbox, radio, label and markdown default to
 * true and stay on unless the config turns them off. Fix and feature switches such as the gradient
 * ones, charsPerRender and selfRendering default to false and need the config to turn them on.
 */
package com.meituan.msc.config;

/**
 * 页面渲染的实时开关：按配置开启的组件与修复项（组件默认开启）
 */
public final class MSCRenderRealtimeConfig extends RenderConfigBase {
    /**
     * This single instance is the one getInstance hands out for updateConfig, and it is the one
     * every static switch below reads from.
     */
    private static final MSCRenderRealtimeConfig INSTANCE = new MSCRenderRealtimeConfig();

    public static MSCRenderRealtimeConfig getInstance() {
        return INSTANCE;
    }

    public static boolean enableGradientClampTileMode() {
        return INSTANCE.getBoolean("gradientClampTileMode", false);
    }

    public static boolean enableGradientDirectionFix() {
        return INSTANCE.getBoolean("gradientDirectionFix", false);
    }

    public static boolean enableGradientStopExpand() {
        return INSTANCE.getBoolean("gradientStopExpand", false);
    }

    public static boolean enableScrollIntoViewOffset() {
        return INSTANCE.getBoolean("scrollIntoViewOffset", false);
    }

    /**
     * This reads the same key with the same default as enableScrollIntoViewOffset, so the two
     * always return the same value.
     */
    public static boolean isScrollIntoViewOffsetEnabled() {
        return INSTANCE.getBoolean("scrollIntoViewOffset", false);
    }

    /**
     * If the key is missing or holds a type other than Boolean, String or Number, this falls back
     * to true and the button stays enabled.
     */
    public static boolean isButtonEnabled() {
        return INSTANCE.getBoolean("button", true);
    }

    public static boolean isCheckboxEnabled() {
        return INSTANCE.getBoolean("checkbox", true);
    }

    public static boolean isRadioEnabled() {
        return INSTANCE.getBoolean("radio", true);
    }

    public static boolean isPickerViewEnabled() {
        return INSTANCE.getBoolean("pickerView", true);
    }

    public static boolean isLabelEnabled() {
        return INSTANCE.getBoolean("label", true);
    }

    public static boolean isMarkdownEnabled() {
        return INSTANCE.getBoolean("markdown", true);
    }

    public static boolean isCharsPerRenderEnabled() {
        return INSTANCE.getBoolean("charsPerRender", false);
    }

    public static boolean isExactMsiWidthEnabled() {
        return INSTANCE.getBoolean("exactMsiWidth", false);
    }

    public static boolean isInlineLayoutNullCheckEnabled() {
        return INSTANCE.getBoolean("inlineLayoutNullCheck", true);
    }

    public static boolean isJsonNullValueEnabled() {
        return INSTANCE.getBoolean("jsonNullValue", false);
    }

    public static boolean isLabelTouchEnabled() {
        return INSTANCE.getBoolean("labelTouch", true);
    }

    public static boolean isRadioTouchEnabled() {
        return INSTANCE.getBoolean("radioTouch", true);
    }

    public static boolean isSwitchTouchEnabled() {
        return INSTANCE.getBoolean("switchTouch", true);
    }

    public static boolean isLetterSpacingEnabled() {
        return INSTANCE.getBoolean("letterSpacing", true);
    }

    public static boolean isPlaceholderEnabled() {
        return INSTANCE.getBoolean("placeholder", false);
    }

    public static boolean isSelfRenderingEnabled() {
        return INSTANCE.getBoolean("selfRendering", false);
    }

    /**
     * This is off unless the config sets usePageModuleManager to a true value.
     */
    public static boolean usePageModuleManager() {
        return INSTANCE.getBoolean("usePageModuleManager", false);
    }
}
