package com.sankuai.kga.util;

public final class UuidManager {
    /**
     * Starts empty until a UUID listener adapter assigns it.
     */
    public static String uuid = "";


    public interface UuidCallback {
        void onUuidChanged();
    }
}
