package com.meituan.android.common.weaver.interfaces.ffp;

import org.json.JSONObject;

/** An event that carries the resource watermark taken when it happened (null when none). */
public interface WatermarkHolder {
    JSONObject getWatermark();

    void setWatermark(JSONObject watermark);
}
