package com.meituan.msc.modules.engine.dataprefetch.msi;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * The API portal's answer to an MSIApiRequest: status and the API's result ("data").
 */
public class MSIApiResponse {
    public int statusCode;
    public String statusMsg;
    @SerializedName("data")
    public JsonElement responseBody;
}
