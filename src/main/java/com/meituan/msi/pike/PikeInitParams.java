package com.meituan.msi.pike;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiSupport;

/**
 * Request of AggPike.init: the client's alias and extra info.
 */
@MsiSupport
public class PikeInitParams extends PikeBaseParams {
    public String alias;
    public JsonObject extra;

    /** Text of the request for the log. */
    public String display() {
        return "init bizId:" + bizId + " alias:" + alias + " extra:" + extra;
    }
}
