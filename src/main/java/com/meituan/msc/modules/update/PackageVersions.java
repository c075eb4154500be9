package com.meituan.msc.modules.update;

import android.text.TextUtils;

import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

/**
 * Versions of packages as scripts are tagged with them.
 */
public final class PackageVersions {
    public static final String UNKNOWN = "unknown";

    private PackageVersions() {
    }

    /** The package's version; "unknown" without a package or version. */
    public static String getVersion(PackageInfoWrapper packageInfo) {
        String version = packageInfo == null ? null : packageInfo.getVersion();
        return TextUtils.isEmpty(version) ? UNKNOWN : version;
    }
}
