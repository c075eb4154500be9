/*
 * Builds the request the MSI API portal reads. create sets name and scope and turns params into a
 * JSON object through Gson; innerArgs stays null until setInnerArgs.
 */
package com.meituan.msc.modules.engine.dataprefetch.msi;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * An MSI API call as the API portal reads it: {name, scope, args, innerArgs}.
 */
public class MSIApiRequest {
    public String name;
    public String scope;
    public JsonObject args;
    public JsonObject innerArgs;

    public static MSIApiRequest create(String name, String scope, Object params) {
        MSIApiRequest request = new MSIApiRequest();
        request.name = name;
        request.scope = scope;
        // Null params give an empty object; params whose JSON is not an object make
        // getAsJsonObject throw.
        request.args = params == null ? new JsonObject() : new Gson().toJsonTree(params).getAsJsonObject();
        return request;
    }

    public void setInnerArgs(JsonObject innerArgs) {
        this.innerArgs = innerArgs;
    }
}
