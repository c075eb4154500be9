package com.meituan.android.common.weaver.interfaces.ffp;

import org.json.JSONObject;

/** An event that carries extra JSON for the first-screen report. */
public interface FfpExtraEvent {
    JSONObject getExtra();

    void setExtra(JSONObject extra);
}
