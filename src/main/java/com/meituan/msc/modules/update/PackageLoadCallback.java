package com.meituan.msc.modules.update;

import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.util.List;

/**
 * Progress of PackageLoader.loadPackages: each package as it arrives, then all of them, or the
 * first failure, or a cancel.
 */
public interface PackageLoadCallback {
    void onPackageLoaded(PackageInfoWrapper packageInfo);

    void onAllPackageLoaded(List<PackageInfoWrapper> packages);

    void onPackageLoadFailed(String name, Exception exception);

    void onPackageLoadCanceled();
}
