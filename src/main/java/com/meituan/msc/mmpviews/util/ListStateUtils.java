package com.meituan.msc.mmpviews.util;

import com.meituan.msc.mmpviews.scroll.custom.MSCScrollGridShadowNode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a list node's scroll state into the extra props sent with its view.
 */
public final class ListStateUtils {

    private ListStateUtils() {
    }

    public static void writeState(JSONObject props, MSCScrollGridShadowNode.BackgroundState state) throws JSONException {
        JSONObject listState = new JSONObject();
        listState.put("offset", state.getOffset());
        props.put("listState", listState);
    }
}
