// Small working replacement for the crash reporter SDK (outside SDK): told about each report.
package com.meituan.crashreporter;

import org.json.JSONObject;

public interface b {
    void a(JSONObject report);
}
