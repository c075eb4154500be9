/*
 * Runs package updates for a list of package infos: updatePackages hands each entry not marked to
 * skip to the updater, together with the whole list and the wrapped listener. onFinish and onError
 * simply forward to that listener.
 */
package com.meituan.msc.modules.update;

import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.util.List;

public final class PackageUpdateTask implements UpdateListener {

    public final RuntimeMetaInfoUpdater updater;

    public final List<PackageInfoWrapper> packageInfos;

    public final UpdateListener listener;

    public PackageUpdateTask(RuntimeMetaInfoUpdater updater, List<PackageInfoWrapper> packageInfos, UpdateListener listener) {
        this.updater = updater;
        this.packageInfos = packageInfos;
        this.listener = listener;
    }

    @Override
    public final void updatePackages() {
        for (PackageInfoWrapper pkgInfo : packageInfos) {
            if (pkgInfo.shouldSkip()) {
                continue;
            }
            // The wrapped listener is passed rather than this task, so the updater's callbacks
            // reach it directly.
            updater.updatePackage(pkgInfo, this.packageInfos, this.listener);
        }
    }

    @Override
    public final void onFinish() {
        listener.onFinish();
    }

    @Override
    public final void onError(PackageInfoWrapper pkg, String errorMessage, AppLoadException exception) {
        listener.onError(pkg, errorMessage, exception);
    }
}
