// Plain stand-in for the snare native-crash SDK (outside SDK, a crash-report host): its config.
package com.meituan.snare;

public class SnareConfig {
    public String appKey;
    public String versionName;
}
