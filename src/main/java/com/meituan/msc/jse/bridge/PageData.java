package com.meituan.msc.jse.bridge;

import org.json.JSONObject;

/**
 * JS module of a page that takes native render data (e.g. performance marks).
 */
public interface PageData {
    void onNativeDataChange(JSONObject data);
}
