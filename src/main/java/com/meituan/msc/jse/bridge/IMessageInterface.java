package com.meituan.msc.jse.bridge;

import org.json.JSONArray;

/**
 * What the JS engine calls on native: config lookup, batched and single module calls.
 */
public interface IMessageInterface {
    JSONArray getConfig(String type);

    void batchInvoke(String jsonString);

    void invoke(String serviceName, String methodName, JSONArray args);

    Object invokeSync(ICallFunctionContext context, String serviceName, String methodName, JSONArray args);
}
