/*
 * Lazily creates one shared holder that pairs an in-memory current version with the last version
 * read from preferences at construction. persistVersion writes preferences only, so lastVersion
 * keeps the value loaded when the instance was first built.
 */
package com.sankuai.kga.util;

public final class AppVersionHolder {

    public static volatile AppVersionHolder instance;
    public String currentVersion;
    public String lastVersion;
    /**
     * Double-checked locking on the volatile field makes concurrent first calls build a single
     * instance.
     */
    public static AppVersionHolder getInstance() {

        if (instance == null) {
            synchronized (AppVersionHolder.class) {
                if (instance == null) {
                    instance = new AppVersionHolder();
                }
            }
        }
        return instance;
    }

    public AppVersionHolder() {
        lastVersion = PreferenceUtils.getLastMpVersion(com.meituan.android.aurora.AuroraApplication.getInstance().getApplicationContext());
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void persistVersion(String version) {
        PreferenceUtils.putLastMpVersion(com.meituan.android.aurora.AuroraApplication.getInstance().getApplicationContext(),version);
    }


}
