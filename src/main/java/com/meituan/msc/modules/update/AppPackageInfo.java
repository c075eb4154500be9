package com.meituan.msc.modules.update;

import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app info of a runtime: the meta info of the version it runs (kept in its MetaInfoModule), and
 * the code packages of that version: the base package, the main package and its sub packages.
 */
public class AppPackageInfo {
    public static final int ERROR_NO_META_INFO = 106000;
    /** Default of a network timeout that the app does not set, ms. */
    public static final long DEFAULT_NETWORK_TIMEOUT = 60000L;
    private final MetaInfoModule metaInfoModule;
    private volatile AppMetaInfoWrapper metaInfo;
    /** The main package of the version (null until there is meta info). */
    public volatile PackageInfoWrapper packageInfo;
    private final PackageInfoWrapper basePackage;
    private final Map<String, PackageInfoWrapper> subPackages = new ConcurrentHashMap<>();
    /** Network timeouts by API name ("request", "downloadFile"...), ms. */
    public final Map<String, Long> networkTimeouts = new ConcurrentHashMap<>();

    public AppPackageInfo(MetaInfoModule metaInfoModule) {
        this.metaInfoModule = metaInfoModule;
        this.basePackage = new PackageInfoWrapper(null, com.meituan.android.mercury.msc.adaptor.core.b.BASE_PACKAGE,
                PackageInfoWrapper.PACKAGE_TYPE_BASE, null);
    }

    public void setMetaInfo(AppMetaInfoWrapper metaInfo) {
        this.metaInfo = metaInfo;
        metaInfoModule.setMetaInfo(metaInfo == null ? null : metaInfo.metaInfo);
        subPackages.clear();
        if (metaInfo == null) {
            packageInfo = null;
        } else {
            PackageInfoWrapper main = new PackageInfoWrapper(metaInfo.getAppId(), PackageInfoWrapper.MAIN_PACKAGE,
                    PackageInfoWrapper.PACKAGE_TYPE_MAIN, metaInfo.getVersion());
            main.buildId = metaInfo.getBuildId();
            packageInfo = main;
        }
    }

    public PackageInfoWrapper getBasePackage() {
        return basePackage;
    }

    /** The package that holds the app's config (the main package). */
    public PackageInfoWrapper getPackageInfoWrapper() {
        return packageInfo;
    }

    /** The sub package of the version under the root; null for a null root or without meta info. */
    public PackageInfoWrapper getSubPackage(String root) {
        AppMetaInfoWrapper meta = metaInfo;
        if (root == null || meta == null) {
            return null;
        }
        PackageInfoWrapper sub = subPackages.get(root);
        if (sub == null) {
            sub = new PackageInfoWrapper(meta.getAppId(), root, PackageInfoWrapper.PACKAGE_TYPE_SUB, meta.getVersion());
            sub.buildId = meta.getBuildId();
            subPackages.put(root, sub);
        }
        return sub;
    }

    public PackageInfoWrapper getMainPackageInfo() {
        return packageInfo;
    }

    /** The package that holds the page: a sub package of the version whose root the path is under, else the main package. */
    public PackageInfoWrapper getPackageInfoByPath(String path) {
        String page = path == null ? "" : AppConfigModule.normalize(path);
        for (Map.Entry<String, PackageInfoWrapper> entry : subPackages.entrySet()) {
            if (page.startsWith(entry.getKey() + "/")) {
                return entry.getValue();
            }
        }
        return packageInfo;
    }

    public long getTimeout(String api) {
        Long timeout = networkTimeouts.get(api);
        return timeout == null ? DEFAULT_NETWORK_TIMEOUT : timeout;
    }

    public AppMetaInfoWrapper getAppMetaInfo() {
        return metaInfo;
    }

    public boolean hasMetaInfo() {
        return metaInfo != null;
    }

    /** Whether the packages let imported scripts load as one combo; none of the packages served here does. */
    public boolean isComboEnabled() {
        return false;
    }

    public boolean hasAppInfo() {
        return metaInfo != null;
    }

    public String getAppId() {
        return metaInfo == null ? null : metaInfo.getAppId();
    }

    public String getVersion() {
        return metaInfo == null ? null : metaInfo.getVersion();
    }

    public String getPublishId() {
        return metaInfo == null ? null : metaInfo.getPublishId();
    }
}
