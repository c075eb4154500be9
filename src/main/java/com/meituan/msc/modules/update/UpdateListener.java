package com.meituan.msc.modules.update;

import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

/**
 * A package update: updatePackages starts it; onFinish once every package of it is downloaded,
 * onError for each one that failed.
 */
public interface UpdateListener {
    void updatePackages();

    void onFinish();

    void onError(PackageInfoWrapper packageInfo, String errorMessage, AppLoadException exception);
}
