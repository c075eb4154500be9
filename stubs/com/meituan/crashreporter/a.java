// Small working replacement for the crash reporter SDK (outside SDK): extra crash info provider.
package com.meituan.crashreporter;

import java.util.Map;

public interface a {
    Map<String, Object> getCrashInfo(String crash, boolean isJavaCrash);
}
