/*
 * Holds the rollback-rate settings, with JSON keys mapped through Gson annotations, and decides
 * for each bundle whether it is counted. rollbackRateBWHit first rejects an empty bundle name.
 * With useWhiteList set, it admits only names found in whiteList. With useWhiteList off, every
 * non-empty name passes. The other fields are plain values read elsewhere.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.met.mercury.load.utils.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@Keep
public class DDDRollbackRateConfig {
    public static final String ROLLBACK_BUNDLE_BUSINESS = "dddbundle";
    public static final String ROLLBACK_BUNDLE_NAME = "dddbundle_rollbackrate";
    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinReporter.reportId(4403543363404081707L);
    }

    /**
     * 是否開啟
     */
    @SerializedName("is_enabled")
    public boolean isEnabled;

    /**
     * 延遲上報時間 (單位為秒)
     */
    @SerializedName("delay_to_report_seconds")
    public int delayToReportSeconds;

    /**
     * 輪詢間隔時間 (單位為秒)
     */
    @SerializedName("polling_interval_seconds")
    public int pollingIntervalSeconds;

    /**
     * 是否只統計白名單內的bundle
     */
    @SerializedName("use_white_list")
    public boolean useWhiteList;

    /**
     * 白名單內的bundle
     */
    @SerializedName("white_list")
    public List<String> whiteList;

    /**
     * 是否開啟 bundle 獲取校驗
     */
    @SerializedName("verify_bundle_get_enable")
    public boolean verifyBundleGetEnable;

    /**
     * 判断 bundle 是否被命中，通过使用白名单或者所有
     *
     * @param bundleName 目标bundle
     * @return 是否被命中
     */
    public boolean rollbackRateBWHit(String bundleName) {
        // If the static redirect reports support for this call, PatchProxy.accessDispatch's result
        // is returned and none of the checks below run.
        if (PatchProxy.isSupport(new Object[]{bundleName}, this, changeQuickRedirect, 6186364)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{bundleName}, this, changeQuickRedirect, 6186364);
        }
        // A null or empty name is never a hit, even when the white list is switched off.
        if (TextUtils.isEmpty(bundleName)) {
            return false;
        }
        if (useWhiteList) {
            // With the white list on, a null or empty whiteList means nothing is a hit. For
            // example, whiteList = [] and bundle "a" give false.
            if (ListUtils.isEmpty(whiteList)) {
                return false;
            }
            return whiteList.contains(bundleName);
        }
        // With the white list off, any non-empty name is a hit. For example, "a" gives true
        // whatever whiteList holds.
        return true;
    }

}
