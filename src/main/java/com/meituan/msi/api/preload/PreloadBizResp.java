package com.meituan.msi.api.preload;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiSupport;

/**
 * Reply of preloadBiz: what the container reports about the preload.
 */
@MsiSupport
public class PreloadBizResp {
    public JsonObject preloadResp;
}
