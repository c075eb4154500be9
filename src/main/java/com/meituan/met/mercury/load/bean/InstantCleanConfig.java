/*
 * Holds the instant-clean settings: an initial offset and a list of per-business Config rules.
 * match finds the first non-null Config whose bizName equals the given business and answers from
 * that Config alone. In bundle-list mode the bundle must be listed. In white-list mode any bundle
 * outside whiteList matches. A business with no Config never matches.
 */
package com.meituan.met.mercury.load.bean;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.met.mercury.load.utils.ListUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Objects;

@Keep
public class InstantCleanConfig {

    public static ChangeQuickRedirect changeQuickRedirect;
    static {
        PaladinReporter.reportId(-796044978487196227L);
    }

    /**
     * 初始化偏移值
     */
    public long initOffset;

    /**
     * Order matters here: match stops at the first Config for a business, so later entries with
     * the same bizName are never consulted.
     */
    public List<Config> configs;

    public List<Config> getConfigs() {
        return configs;
    }

    public long getInitOffset() {
        return initOffset;
    }

    public void setConfigs(List<Config> configs) {
        this.configs = configs;
    }

    public void setInitOffset(long initOffset) {
        if (PatchProxy.isSupport(new Object[]{initOffset}, this, changeQuickRedirect, 15825002)) {
            PatchProxy.accessDispatch(new Object[]{initOffset}, this, changeQuickRedirect, 15825002);
            return;
        }
        this.initOffset = initOffset;
    }

    /**
     * 是否有業務權限
     *
     * @param businessName 業務名
     * @param bundleName   bundle名
     * @return true 代表命中業務權限
     */
    public boolean match(String businessName, String bundleName) {
        if (PatchProxy.isSupport(new Object[]{businessName, bundleName}, this, changeQuickRedirect, 12425946)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{businessName, bundleName}, this, changeQuickRedirect, 12425946);
        }
        // A null or empty rule list, business name or bundle name gives false before any Config is
        // read.
        if (ListUtils.isEmpty(configs)
                || TextUtils.isEmpty(businessName)
                || TextUtils.isEmpty(bundleName)) {
            return false;
        }
        for (Config c : configs) {
            if (c == null) {
                continue;
            }
            // businessName is non-empty at this point, so a Config with a null bizName never
            // matches.
            if (Objects.equals(businessName, c.bizName)) {
                if (c.isOnlyBundle) {
                    // Bundle-list mode: with bundleList ["a","b"], "a" gives true and "c" gives
                    // false. A null or empty bundleList matches nothing.
                    return !ListUtils.isEmpty(c.bundleList) && c.bundleList.contains(bundleName);
                } else {
                    // White-list mode is the inverse. An empty whiteList matches every bundle,
                    // while whiteList ["a"] rejects "a" and accepts "b".
                    return ListUtils.isEmpty(c.whiteList) || !c.whiteList.contains(bundleName);
                }
            }
        }
        return false;
    }

    /**
     * One business's rule. isOnlyBundle chooses whether bundleList or whiteList decides a match.
     */
    public static class Config {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 快清的Bundle列表
         */
        public List<String> bundleList;

        /**
         * 不快清的Bundle白名單
         */
        public List<String> whiteList;

        /**
         * 業務名字
         */
        public String bizName;

        /**
         * 此Config的類型
         * <ul>
         * <li>true: 只命中 bundleList 中的bundle</li>
         * <li>false: 命中 whiteList 以外的bundle</li>
         * </ul>
         */
        public boolean isOnlyBundle;

        public Config() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4662086)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4662086);
                return;
            }
            // New Configs default to bundle-list mode, so a Config with only bizName set matches
            // no bundle.
            isOnlyBundle = true;
        }
    }
}
