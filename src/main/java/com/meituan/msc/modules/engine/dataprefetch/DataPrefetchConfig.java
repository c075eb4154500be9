/*
 * Holds the prefetch configuration as public fields: settings shared by all pages, per-page
 * PrefetchURLConfig entries in nested maps, and value-parser names. @Keep asks that these classes
 * not be removed when the code is minified.
 */
package com.meituan.msc.modules.engine.dataprefetch;

import android.support.annotation.Keep;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.lib.interfaces.prefetch.PrefetchURLConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;

@Keep
public class DataPrefetchConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * DataPrefetchManager.prefetch reads each field here only when the page's PrefetchURLConfig
     * leaves the matching field null.
     */
    @Keep
    public static class RequestConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean enableSecuritySiua; // 启用MT SecuritySiua
        public boolean enableSecuritySign; // 启用MT SecuritySign

        public RequestConfig() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = RequestConfig.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12405139)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12405139);
                return;
            }
            // These defaults hold only when this constructor runs; timeout stays null.
            this.enableShark = true;
            this.enableSecuritySiua = false;
            this.enableSecuritySign = false;
        }

        public boolean enableShark; // 使用shark通道
        /**
         * prefetch applies it only when its intValue is positive; null or non-positive sets no
         * timeout.
         */
        public Long timeout;
    }

    @Keep
    public static class LocationConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String type;
        public Long cacheLocationValidTime;
        public String sceneToken;
    }

    @Keep
    public static class PrefetchSharedConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public LocationConfig location;
        public RequestConfig request;
        /**
         * Sent in the request's _mt map only when the page config has no colorTags of its own.
         */
        public List<String> colorTags;
    }

    static {
        PaladinReporter.reportId(108593919623395883L);
    }

    public PrefetchSharedConfig sharedConfigs;
    public Map<String, Map<String, PrefetchURLConfig>> pageConfigs;
    public List<String> valueParsers;
}
