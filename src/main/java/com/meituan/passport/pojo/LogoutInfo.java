package com.meituan.passport.pojo;

import java.util.Map;

/**
 * Why a logout happens: the component that asks for it, the native request behind it and extras.
 */
public class LogoutInfo {
    public final String source;
    public final NativeUrlData nativeUrlData;
    public final Map<String, String> extra;

    public LogoutInfo(String source, NativeUrlData nativeUrlData, Map<String, String> extra) {
        this.source = source;
        this.nativeUrlData = nativeUrlData;
        this.extra = extra;
    }

    /** The plugin and API code of a network response that ended the session. */
    public static class NativeUrlData {
        public final String pluginId;
        public final int apiCode;

        public NativeUrlData(String pluginId, int apiCode) {
            this.pluginId = pluginId;
            this.apiCode = apiCode;
        }
    }
}
