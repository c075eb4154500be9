package com.meituan.android.common.locate.reporter;

/**
 * Whether the new locate flow is on ("openNewLocate" of the privacy settings).
 */
public final class NewLocateConfig {
    private static final NewLocateConfig INSTANCE = new NewLocateConfig();
    private volatile boolean openNewLocate;

    public static NewLocateConfig getInstance() {
        return INSTANCE;
    }

    public void setOpenNewLocate(boolean open) {
        openNewLocate = open;
    }

    public boolean isOpenNewLocate() {
        return openNewLocate;
    }
}
