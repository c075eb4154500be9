package com.meituan.metrics;

import org.json.JSONObject;

/**
 * Implemented by types that can be turned into an org.json JSONObject.
 */
public interface JsonProvider {

    /**
     * 将数据转化为 JsonObject 形式
     */
    JSONObject toJson();
}
