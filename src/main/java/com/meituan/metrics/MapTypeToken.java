/*
 * Gives Gson the Map<String, Object> type that ReportTask parses into.
 */
package com.meituan.metrics;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class MapTypeToken extends TypeToken<Map<String, Object>> {
    public MapTypeToken() {
    }
}
