package com.meituan.met.mercury.load.core;

import com.meituan.met.mercury.load.bean.DDLoadPhaseData;

import java.io.File;

/**
 * A downloaded bundle: its business, name and version and where it lies on disk.
 */
public class DDResource {
    public final String business;
    public final String name;
    public final String version;
    public final String localPath;
    public boolean fromNet;
    public String productType;
    public DDLoadPhaseData loadPhaseData;

    public DDResource(String business, String name, String version, String localPath) {
        this.business = business;
        this.name = name;
        this.version = version;
        this.localPath = localPath;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getLocalPath() {
        return localPath;
    }

    public boolean isFromNet() {
        return fromNet;
    }

    public String getProductType() {
        return productType;
    }

    public DDLoadPhaseData getLoadPhaseData() {
        return loadPhaseData;
    }

    /** The local copy is usable while its file is there. */
    public boolean isLocalCacheValid() {
        return localPath != null && new File(localPath).exists();
    }
}
