// Small working replacement of the mercury/DD meta-info and package server (outside service).
// It serves the plain mini-program packages shipped beside it, under packages/<appId>/ (meta.json
// plus the package files). The folder is looked up as a class-path resource, else under the
// directory named by the system property "msc.package.root", else (for a folder that is not there,
// such as the shared base package) under ./stubs/... of the project.
package com.meituan.android.mercury.msc.adaptor.core;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;

import com.meituan.met.mercury.load.core.DDLoadCallback;
import com.meituan.met.mercury.load.core.DDResource;

import org.json.JSONObject;

import java.io.File;
import java.net.URL;

public final class b {
    static final String RESOURCE_DIR = "com/meituan/android/mercury/msc/adaptor/packages";
    public static final int ERROR_NOT_FOUND = 106404;
    public static final int ERROR_BAD_META = 106500;

    private b() {
    }

    /** Looks up the cached meta info of the app's current version; calls back on the caller's thread. */
    public static void e(String appId, com.meituan.android.mercury.msc.adaptor.callback.b callback) {
        serve(appId, true, callback);
    }

    /** Fetches the meta info of the app's current version from the server; calls back on the caller's thread. */
    public static void d(String appId, com.meituan.android.mercury.msc.adaptor.callback.b callback) {
        serve(appId, false, callback);
    }

    private static void serve(String appId, boolean fromCache, com.meituan.android.mercury.msc.adaptor.callback.b callback) {
        File dir = packageRoot(appId);
        File meta = dir == null ? null : new File(dir, "meta.json");
        if (meta == null || !meta.isFile()) {
            callback.a(new MSCLoadExeption(ERROR_NOT_FOUND, "no package for appId " + appId));
            return;
        }
        MSCMetaInfo info;
        try {
            JSONObject json = new JSONObject(read(meta));
            info = new MSCMetaInfo();
            info.appId = json.optString("appId", appId);
            info.appName = json.optString("appName");
            info.iconPath = json.optString("iconPath");
            info.version = json.optString("version");
            info.buildId = json.optString("buildId");
            info.publishId = json.optString("publishId");
            info.mainPath = json.optString("mainPath");
            info.packageDir = dir;
            info.fromCache = fromCache;
            org.json.JSONArray offline = json.optJSONArray("offlinePublishIds");
            for (int i = 0; offline != null && i < offline.length(); i++) {
                info.offlinePublishIds.add(offline.optString(i));
            }
        } catch (Exception ex) {
            callback.a(new MSCLoadExeption(ERROR_BAD_META, "bad meta.json of " + appId + ": " + ex));
            return;
        }
        callback.b(info);
    }

    /** Folder of the shared base package (the container's framework code) on the server. */
    public static final String BASE_PACKAGE = "msc_base";
    public static final int ERROR_NO_PACKAGE = 106404;

    /**
     * Downloads a package into the local cache and hands it on as a DDResource: the app's main
     * package (name "main"), one of its sub packages (name = the sub package's root: the folder of
     * that name in the app's folder is the sub package's own tree, its top files such as
     * page-frame.js at its top and its pages under their app paths, the root again), or the shared
     * base package (appId null). A version already in the cache is served from there (isFromNet
     * false). Calls back on the caller's thread.
     */
    public static void f(String appId, String name, DDLoadCallback callback) {
        File dir = packageRoot(appId == null ? BASE_PACKAGE : appId);
        if (dir != null && appId != null && name != null && !"main".equals(name)) {
            dir = name.contains("..") ? null : new File(dir, name);
        }
        File metaDir = appId == null ? dir : packageRoot(appId);
        File meta = metaDir == null ? null : new File(metaDir, "meta.json");
        if (dir == null || !dir.isDirectory() || !meta.isFile()) {
            callback.onFail(new MSCLoadExeption(ERROR_NO_PACKAGE, "no package " + name + " of " + appId));
            return;
        }
        try {
            String version = new JSONObject(read(meta)).optString("version");
            String resName = appId == null ? BASE_PACKAGE : appId + "_" + name;
            File cached = new File(cacheRoot(), resName + File.separator + version);
            boolean fromNet = !cached.isDirectory();
            if (fromNet) {
                copyDir(dir, cached);
            }
            DDResource resource = new DDResource("msc", resName, version, cached.getPath());
            resource.fromNet = fromNet;
            resource.productType = appId == null ? "base" : "app";
            callback.onSuccess(resource);
        } catch (Exception ex) {
            callback.onFail(ex);
        }
    }

    static File cacheRoot() {
        String root = System.getProperty("msc.package.cache");
        return new File(root != null ? root : System.getProperty("java.io.tmpdir"), root != null ? "" : "msc-dd-cache");
    }

    static void copyDir(File from, File to) throws java.io.IOException {
        File tmp = new File(to.getPath() + ".part" + Thread.currentThread().getId());
        copyInto(from, tmp);
        if (!tmp.renameTo(to) && !to.isDirectory()) {
            throw new java.io.IOException("cannot store " + to);
        }
    }

    private static void copyInto(File from, File to) throws java.io.IOException {
        to.mkdirs();
        File[] children = from.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            File target = new File(to, child.getName());
            if (child.isDirectory()) {
                copyInto(child, target);
            } else {
                java.nio.file.Files.copy(child.toPath(), target.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static File packageRoot(String appId) {
        if (appId == null || appId.contains("/") || appId.contains("..")) {
            return null;
        }
        URL url = b.class.getClassLoader() == null ? null : b.class.getClassLoader().getResource(RESOURCE_DIR + "/" + appId);
        if (url != null && "file".equals(url.getProtocol())) {
            return new File(url.getPath());
        }
        String root = System.getProperty("msc.package.root");
        if (root != null && new File(root, appId).isDirectory()) {
            return new File(root, appId);
        }
        return new File("stubs/" + RESOURCE_DIR, appId);
    }

    static String read(File file) throws java.io.IOException {
        return new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
    }
}
