package com.meituan.android.yoda.config.ui;

import org.json.JSONObject;

/** The business's UI settings of the verification pages (face page: protocol and FAQ links). */
public final class UIConfigManager {
    private static final UIConfigManager INSTANCE = new UIConfigManager();

    private volatile JSONObject faceConfig;

    public static UIConfigManager getInstance() {
        return INSTANCE;
    }

    public JSONObject getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(JSONObject faceConfig) {
        this.faceConfig = faceConfig;
    }
}
