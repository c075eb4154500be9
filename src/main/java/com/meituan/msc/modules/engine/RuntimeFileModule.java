package com.meituan.msc.modules.engine;

import android.content.Context;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.lib.interfaces.IFileModule;
import com.meituan.msc.utils.FileHelper;

import java.io.File;
import java.io.IOException;

/**
 * Files of a runtime's app as its views name them: "mscfile://msc_{appId}/path" (what the image
 * managers make of a package path) and plain package paths are files of the app's package; the app's
 * own files (user data, temp) live in a folder of the app under the host's files and cache folders.
 */
public final class RuntimeFileModule implements IFileModule {
    private final MSCRuntime runtime;

    public RuntimeFileModule(MSCRuntime runtime) {
        this.runtime = runtime;
    }

    /** The scheme root of the app's files: "mscfile://msc_{appId}". */
    @Override
    public String getBasePath() {
        return "mscfile://msc_" + runtime.getAppId();
    }

    @Override
    public String getRootPath() {
        return getRootDir().getPath();
    }

    @Override
    public File getRootDir() {
        Context context = MSCEnvHelper.getContext();
        return new File(context.getFilesDir(), "msc_" + runtime.getAppId());
    }

    @Override
    public String getTempDirectory() {
        return new File(MSCEnvHelper.getContext().getCacheDir(), "msc_" + runtime.getAppId()).getPath();
    }

    @Override
    public String getUserDataPath() {
        return new File(getRootDir(), "usr").getPath();
    }

    /** The folder of the app's main package as the launch loaded it, null before it is loaded. */
    @Override
    public String getPackageRoot() {
        return FileHelper.getPackagePath(runtime, null);
    }

    @Override
    public DioFile getDioFile(String path) {
        String realPath = getRealPath(path);
        return realPath == null ? null : new DioFile(realPath);
    }

    @Override
    public boolean exists(String filePath) {
        String realPath = getRealPath(filePath);
        return realPath != null && new File(realPath).exists();
    }

    @Override
    public void deleteFile(String filePath) {
        String realPath = getRealPath(filePath);
        if (realPath != null) {
            new File(realPath).delete();
        }
    }

    /** The package file of an app path or "mscfile://msc_{appId}/..." url; null for other urls, paths outside the package or without a package. */
    @Override
    public String getRealPath(String filePath) {
        String path = filePath;
        if (path == null) {
            return null;
        }
        if (path.startsWith(getBasePath())) {
            path = path.substring(getBasePath().length());
        } else if (path.contains("://")) {
            return null;
        }
        String relative = path.startsWith("/") ? path.substring(1) : path;
        String root = FileHelper.getPackagePath(runtime, relative);
        if (root == null) {
            return null;
        }
        File file = new File(root, relative);
        return isInside(new File(root), file) ? file.getPath() : null;
    }

    private static boolean isInside(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
