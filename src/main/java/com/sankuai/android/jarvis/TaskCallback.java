/*
 * Receives plain-text messages through onMessage and keyed report data through onReport.
 */
package com.sankuai.android.jarvis;

import java.util.Map;

public interface TaskCallback {

    void onMessage(String str);

    void onReport(Map<String, Object> map);
}
