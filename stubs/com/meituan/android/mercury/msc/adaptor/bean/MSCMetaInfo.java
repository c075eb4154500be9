// Stand-in for the mercury/DD MSC adaptor SDK (outside code): meta info of one mini-program version.
package com.meituan.android.mercury.msc.adaptor.bean;

import java.io.File;

public class MSCMetaInfo {
    public String appId;
    public String appName;
    public String iconPath;
    public String version;
    public String buildId;
    public String publishId;
    public String mainPath;
    /** Directory that holds the unpacked main package of this version. */
    public File packageDir;
    /** Served from the local cache rather than fetched. */
    public boolean fromCache;
    /** Publish ids of the app's versions that were taken offline. */
    public java.util.List<String> offlinePublishIds = new java.util.ArrayList<>();

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getVersion() {
        return version;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getPublishId() {
        return publishId;
    }

    public String getMainPath() {
        return mainPath;
    }

    public File getPackageDir() {
        return packageDir;
    }
}
