package com.meituan.msc.modules.update;

/**
 * Remote config: base package versions that are to be dropped and loaded again once a launch
 * found one of them loaded.
 */
public final class MSCHornBasePackageReloadConfig {
    private static final MSCHornBasePackageReloadConfig INSTANCE = new MSCHornBasePackageReloadConfig();
    public volatile String[] reloadVersions = new String[0];

    public static MSCHornBasePackageReloadConfig getInstance() {
        return INSTANCE;
    }

    public String[] getReloadVersions() {
        return reloadVersions;
    }

    public boolean isVersionInReloadList(String version, String[] versions) {
        if (version == null || versions == null) {
            return false;
        }
        for (String item : versions) {
            if (version.equals(item)) {
                return true;
            }
        }
        return false;
    }
}
