// Stand-in for the KNB/Titans web container SDK (outside code): app foreground state seen by the web container.
package com.dianping.titans.utils;

public class KNBLifecycleManager {
    public static volatile boolean foreground;

    public static void onForeground() {
        foreground = true;
    }

    public static void onBackground() {
        foreground = false;
    }
}
