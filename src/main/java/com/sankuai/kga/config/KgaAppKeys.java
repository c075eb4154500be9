/*
 * Holds three constant strings fixed once, when the class initializes. appKey and appTag are
 * chosen by AppStateUtils.isNotCompatible(), but flavorCode is chosen by a separate check,
 * AppStateUtils.isSupported(), so the two choices need not agree. Later changes to that state do
 * not alter these values.
 */
package com.sankuai.kga.config;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.kga.util.AppStateUtils;

/**
 * 应用key
 */

public final class KgaAppKeys {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-8671554737023392558L);
    }

    /**
     * appkey, debug 或 release
     **/
    public static final String appKey = AppStateUtils.isNotCompatible() ? "DEBUG_APP_KEY_PLACEHOLDER" : "RELEASE_APP_KEY_PLACEHOLDER";

    /**
     * appTag, debug包：kga_android_debug, release包：kga_android
     **/
    public static final String appTag = AppStateUtils.isNotCompatible() ? "kga_android_debug" : "kga_android";

    /**
     * flavorCode
     **/
    public static final String flavorCode = AppStateUtils.isSupported() ? "1am20" : "1am21";
}
