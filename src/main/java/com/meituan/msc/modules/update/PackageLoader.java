package com.meituan.msc.modules.update;

import android.text.TextUtils;

import com.meituan.msc.modules.apploader.events.AppLoadException;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;
import com.meituan.msc.modules.update.pkg.PackageDownloadCallback;
import com.meituan.msc.modules.update.pkg.PackageDownloadManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads the app packages a page needs (the main package, and the sub package whose root holds the
 * page) through the PackageDownloadManager, one after another. A load that outlasts its timeout, or
 * whose runtime is destroyed meanwhile, is canceled.
 */
public class PackageLoader {
    private final MSCRuntime runtime;

    public PackageLoader(MSCRuntime runtime) {
        this.runtime = runtime;
    }

    /** Loads the packages of pagePath (the main package alone when it is empty); timeout ms, <= 0 none. */
    public void loadPackages(String pagePath, String tag, long timeout, PackageLoadCallback callback) {
        AppPackageInfo appPackageInfo = runtime.getAppPackageInfo();
        List<PackageInfoWrapper> needed = new ArrayList<>();
        if (appPackageInfo.packageInfo == null) {
            callback.onPackageLoadFailed("main", new AppLoadException(AppPackageInfo.ERROR_NO_META_INFO, "no meta info of " + runtime.getAppId()));
            return;
        }
        needed.add(appPackageInfo.packageInfo);
        PackageInfoWrapper sub = appPackageInfo.getSubPackage(findSubPackageRoot(pagePath));
        if (sub != null) {
            needed.add(sub);
        }
        long deadline = timeout > 0 ? System.currentTimeMillis() + timeout : Long.MAX_VALUE;
        final List<PackageInfoWrapper> loaded = new ArrayList<>();
        for (final PackageInfoWrapper info : needed) {
            if (runtime.destroyed || System.currentTimeMillis() > deadline) {
                MSCLogger.info(tag, "loadPackages canceled", pagePath);
                callback.onPackageLoadCanceled();
                return;
            }
            if (info.shouldSkip()) {
                // loaded by this runtime and still on disk: a runtime keeps the version that it runs
                loaded.add(info);
                callback.onPackageLoaded(info);
                continue;
            }
            final Exception[] failure = new Exception[1];
            PackageDownloadManager.getInstance().download(null, info, false, "", "launch", null, new PackageDownloadCallback<PackageInfoWrapper>() {
                @Override
                public void onSuccess(PackageInfoWrapper result) {
                    loaded.add(result);
                }

                @Override
                public void onFail(String message, AppLoadException exception) {
                    failure[0] = exception;
                }
            });
            if (failure[0] != null) {
                callback.onPackageLoadFailed(info.getPackageName(), failure[0]);
                return;
            }
            callback.onPackageLoaded(info);
        }
        callback.onAllPackageLoaded(Collections.unmodifiableList(loaded));
    }

    /** Root of the sub package (app-config "subPackages") that holds the page; null for the main package. */
    String findSubPackageRoot(String pagePath) {
        JSONObject config = runtime.getAppConfigModule().appConfig;
        JSONArray subPackages = config == null ? null : config.optJSONArray("subPackages");
        if (subPackages == null || TextUtils.isEmpty(pagePath)) {
            return null;
        }
        String path = AppConfigModule.normalize(pagePath);
        for (int i = 0; i < subPackages.length(); i++) {
            JSONObject item = subPackages.optJSONObject(i);
            String root = item == null ? null : item.optString("root", null);
            if (!TextUtils.isEmpty(root)) {
                String prefix = root.endsWith("/") ? root : root + "/";
                if (path.startsWith(prefix)) {
                    return root.endsWith("/") ? root.substring(0, root.length() - 1) : root;
                }
            }
        }
        return null;
    }
}
