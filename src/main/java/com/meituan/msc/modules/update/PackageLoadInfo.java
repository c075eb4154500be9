package com.meituan.msc.modules.update;

import com.meituan.met.mercury.load.bean.DDLoadPhaseData;

/**
 * What a package load report says about the package: name, version, build, type, where it came
 * from ("network"/"local"), the load's kind and the DD download phases.
 */
public final class PackageLoadInfo {
    public String packageName;
    public String packageVersion;
    public String buildId;
    public String packageType;
    public String source;
    public String loadType;
    public String apiTaskType;
    public DDLoadPhaseData ddPhaseData;

    @Override
    public String toString() {
        return "PackageLoadInfo{" + packageName + "," + packageVersion + "," + buildId + "," + packageType + ","
                + source + "," + loadType + "," + apiTaskType + "}";
    }

    /** Builder of a launch's package load. */
    public static final class Builder {
        public String pkgVersion;
        public String pkgName;
        public DDLoadPhaseData ddModuleData;
        public String apiTaskType;
        /** "network" or "local". */
        public String pkgType;

        public PackageLoadInfo build() {
            PackageLoadInfo info = new PackageLoadInfo();
            info.packageName = pkgName;
            info.packageVersion = pkgVersion;
            info.ddPhaseData = ddModuleData;
            info.apiTaskType = apiTaskType;
            info.source = pkgType;
            info.loadType = "launch";
            return info;
        }
    }

    /** Builder of a pre-download's package load. */
    public static final class PackageLoadInfoBuilder {
        public String packageName;
        public String packageVersion;
        public String loadType;
        public DDLoadPhaseData ddPhaseData;
        public String packageType;
        public String buildId;
        public String source;

        public PackageLoadInfo build() {
            PackageLoadInfo info = new PackageLoadInfo();
            info.packageName = packageName;
            info.packageVersion = packageVersion;
            info.loadType = loadType;
            info.ddPhaseData = ddPhaseData;
            info.packageType = packageType;
            info.buildId = buildId;
            info.source = source;
            return info;
        }
    }
}
