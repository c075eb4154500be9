/*
 * Holds download retry settings: a global switch plus a per-business table of RetryConfig entries
 * looked up by business type. A caller gets the RetryConfig for its business, then asks it whether
 * a server status code is on the whitelist and how many retries a failure scenario allows. The
 * getters only read the public fields and never check retryEnable or maxRetryCount, so callers
 * must consult those themselves.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.met.mercury.load.utils.LoadUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

@Keep
public class DownloadRetryConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 是否开启下载重试
    public boolean retryEnable;
    // 业务对应的重试配置，k:bizType;v:对应业务重试配置
    public Map<String, RetryConfig> bizConfig;

    static {
        PaladinReporter.reportId(-1843685810058833110L);
    }

    public DownloadRetryConfig() {
    }

    @Nullable
    public RetryConfig getRetryConfig(String bizType) {
        Object[] args = {bizType};
        ChangeQuickRedirect changeQuickRedirect = DownloadRetryConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7492392)) {
            return (RetryConfig) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7492392);
        }
        if (!TextUtils.isEmpty(bizType) && bizConfig != null && !LoadUtils.isMapEmpty(bizConfig)) {
            return bizConfig.get(bizType);
        }
        return null;
    }

    public static class RetryConfig{
        public static ChangeQuickRedirect changeQuickRedirect;
        // 失败状态码白名单，在白名单中的状态码才可以进行重试
        public List<Integer> statusCodeWhiteList;
        // 最大重试次数
        public int maxRetryCount;
        // 下载失败场景和对应的重试次数，k: 下载失败场景; v: 对应的重试次数
        public Map<String, Integer> typeRetryCountMap;

        public RetryConfig() {
        }
        /**
         * 是否该在白名单内
         * @param statusCode 服务器返回的状态码
         * @return true:在白名单内，可以重试；false: 不在白名单，不允许重试
         */
        public final boolean isStatusCodeRetryable(int statusCode) {
            Object[] args = {Integer.valueOf(statusCode)};
            ChangeQuickRedirect changeQuickRedirect = RetryConfig.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11330133)) {
                return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11330133);
            }
            // A missing or empty whitelist disallows every code. The int is boxed, so contains
            // compares by value: with [500, 503], 503 gives true and 404 gives false.
            return statusCodeWhiteList == null || LoadUtils.isCollectionEmpty(statusCodeWhiteList) ? false : statusCodeWhiteList.contains(statusCode);
        }

        /**
         * 获取不同场景对应的重试次数
         * @param retryLoadType 下载失败场景
         * @return 不同场景对应的重试次数，默认为0(场景类型有误、配置为空等都会使用默认重试次数)
         */
        public final int getRetryCountByType(String retryLoadType) {
            Object[] args = {retryLoadType};
            ChangeQuickRedirect changeQuickRedirect = RetryConfig.changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3364993)) {
                return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3364993);
            }
            // Falls back to 0 when the map is missing or empty, or when the scenario has no entry
            // or a null value: with {timeout=2}, "timeout" gives 2 and any other key gives 0.
            if (typeRetryCountMap != null && !LoadUtils.isMapEmpty(typeRetryCountMap)) {
                Integer retryCount = this.typeRetryCountMap.get(retryLoadType);
                return retryCount == null ? 0 : retryCount;
            }
            return 0;
        }
    }

}
