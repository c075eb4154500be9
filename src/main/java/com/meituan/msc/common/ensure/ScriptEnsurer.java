package com.meituan.msc.common.ensure;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.modules.update.AppPackageInfo;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

/**
 * Checks an import before it loads anything: each file must be a script of the app's packages, and
 * the files load as one combo only when the packages allow it.
 */
public final class ScriptEnsurer {
    private final AppPackageInfo packages;

    public ScriptEnsurer(AppPackageInfo packages) {
        this.packages = packages;
    }

    /** Sets the result's error message for the first file that cannot be found. */
    public void ensure(boolean isComboEnabled, ImportOptions options, ImportResult result) {
        if (!isComboEnabled) {
            options.combo = false;
        }
        for (String file : options.files) {
            DioFile script = resolve(packages, file);
            if (script == null || !script.exists()) {
                result.errorMessage = "script not found: " + file;
                return;
            }
        }
    }

    /** The file of the loaded app package that holds the path; null without a path or before that package is loaded. */
    public static DioFile resolve(AppPackageInfo packages, String path) {
        if (path == null || packages == null || !packages.hasMetaInfo()) {
            return null;
        }
        String relative = path.startsWith("/") ? path.substring(1) : path;
        PackageInfoWrapper pkg = packages.getPackageInfoByPath(relative);
        return pkg != null && pkg.ddResource != null ? pkg.getFile(relative) : null;
    }
}
