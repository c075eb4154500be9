package com.meituan.msc.modules.update.bean;

import com.meituan.dio.easy.DioFile;
import com.meituan.met.mercury.load.bean.DDLoadPhaseData;
import com.meituan.met.mercury.load.core.DDResource;

/**
 * One code package of an app version (the shared base package, the app's main package or one of
 * its sub packages) and, once it is downloaded, its DDResource on disk.
 */
public class PackageInfoWrapper {
    public static final int PACKAGE_TYPE_BASE = 1;
    public static final int PACKAGE_TYPE_MAIN = 2;
    public static final int PACKAGE_TYPE_SUB = 3;
    /** Name of the main package on the package server. */
    public static final String MAIN_PACKAGE = "main";
    /** Entry file of the base package and of the app's packages. */
    public static final String BASE_ENTRY = "service.js";
    public static final String APP_ENTRY = "app-service.js";

    public final String appId;
    /** "main", the sub package's root, or the base package's name (the package server's msc_base). */
    public final String packageName;
    public final int packageType;
    /** Version the meta info names; the downloaded resource's version wins once there is one. */
    public String version;
    public String buildId;
    public volatile DDResource ddResource;
    public volatile boolean preCheckResourceExists;
    public volatile boolean preCheckLocalCacheValid;
    public volatile long loadStartTime;
    public volatile long loadEndTime;

    public PackageInfoWrapper(String appId, String packageName, int packageType, String version) {
        this.appId = appId;
        this.packageName = packageName;
        this.packageType = packageType;
        this.version = version;
    }

    public DDResource getDDResource() {
        return ddResource;
    }

    public void setLocalCacheStatus(boolean exists, boolean localCacheValid) {
        preCheckResourceExists = exists;
        preCheckLocalCacheValid = localCacheValid;
    }

    public void recordLoadTime(long start, long end) {
        loadStartTime = start;
        loadEndTime = end;
    }

    public String getVersion() {
        DDResource resource = ddResource;
        return resource != null ? resource.getVersion() : version;
    }

    public String getVersionName() {
        return getVersion();
    }

    /** Version of the base package; null for other packages. */
    public String getBasePkgVersion() {
        return isBasePackage() ? getVersion() : null;
    }

    public String getPkgName() {
        return packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getPackageType() {
        return packageType == PACKAGE_TYPE_BASE ? "base" : packageType == PACKAGE_TYPE_MAIN ? "main" : "sub";
    }

    public boolean isBasePackage() {
        return packageType == PACKAGE_TYPE_BASE;
    }

    public boolean isMainPackage() {
        return packageType == PACKAGE_TYPE_MAIN;
    }

    public DDLoadPhaseData getDDPhaseData() {
        DDResource resource = ddResource;
        return resource == null ? null : resource.getLoadPhaseData();
    }

    public boolean isFromNetwork() {
        DDResource resource = ddResource;
        return resource != null && resource.isFromNet();
    }

    /** Downloaded and still on disk: an update has nothing to do for it. */
    public boolean shouldSkip() {
        DDResource resource = ddResource;
        return resource != null && resource.isLocalCacheValid();
    }

    /** Directory of the downloaded package. */
    public String getPackageDir() {
        return ddResource.getLocalPath();
    }

    /** The package's file at the given path inside it. */
    public DioFile getFile(String path) {
        return new DioFile(ddResource.getLocalPath(), path);
    }

    /** The package's entry script. */
    public DioFile getEntryFile() {
        return getFile(isBasePackage() ? BASE_ENTRY : APP_ENTRY);
    }

    @Override
    public String toString() {
        return "PackageInfoWrapper{" + appId + "," + getPackageType() + "," + packageName + "," + getVersion() + "}";
    }
}
