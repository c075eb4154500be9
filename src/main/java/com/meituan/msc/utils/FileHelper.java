package com.meituan.msc.utils;

import com.meituan.dio.easy.DioFile;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import java.io.IOException;

/**
 * Files of the mini-program packages.
 */
public final class FileHelper {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

    private FileHelper() {
    }

    /** The file's text as UTF-8; null when it is missing or cannot be read. */
    public static String readFile(DioFile file) {
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            return new String(com.meituan.msc.common.utils.FileUtils.readBytes(file), "UTF-8");
        } catch (IOException e) {
            MSCLogger.error("FileHelper", "read failed: " + file, e);
            return null;
        }
    }

    /** Local folder of the loaded package that holds the page; null while it is not loaded. */
    public static String getPackagePath(MSCRuntime runtime, String pagePath) {
        if (runtime == null) {
            return null;
        }
        PackageInfoWrapper pkg = runtime.packageInfo.getPackageInfoByPath(pagePath);
        DDResource resource = pkg == null ? null : pkg.getDDResource();
        return resource == null ? null : resource.localPath;
    }

    /** The page's stylesheet: "<page>.css" in its package; null while the package is not loaded. */
    public static String getCssFilePath(MSCRuntime runtime, String pagePath) {
        String packagePath = getPackagePath(runtime, pagePath);
        if (packagePath == null || pagePath == null) {
            return null;
        }
        String page = pagePath.startsWith("/") ? pagePath.substring(1) : pagePath;
        int query = page.indexOf('?');
        if (query >= 0) {
            page = page.substring(0, query);
        }
        return new DioFile(packagePath, page + ".css").getPath();
    }
}
