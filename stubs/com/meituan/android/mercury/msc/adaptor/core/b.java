// Small working replacement of the mercury/DD meta-info and package server (outside service).
// It serves the plain mini-program packages shipped beside it, under packages/<appId>/ (meta.json
// plus the package files). The folder is looked up as a class-path resource, else under the
// directory named by the system property "msc.package.root", else under ./stubs/... of the project.
package com.meituan.android.mercury.msc.adaptor.core;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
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
        } catch (Exception ex) {
            callback.a(new MSCLoadExeption(ERROR_BAD_META, "bad meta.json of " + appId + ": " + ex));
            return;
        }
        callback.b(info);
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
        if (root != null) {
            return new File(root, appId);
        }
        return new File("stubs/" + RESOURCE_DIR, appId);
    }

    static String read(File file) throws java.io.IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
