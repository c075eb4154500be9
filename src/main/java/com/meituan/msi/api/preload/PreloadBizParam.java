package com.meituan.msi.api.preload;

import com.google.gson.JsonObject;

/**
 * What a container is asked to preload.
 */
public class PreloadBizParam {
    public String bundleName;
    public String pageName;
    public JsonObject extra;
}
