/*
 * Immutable reply of one API call, built only through success, which uses status 200, or through
 * error. toJsonObject turns it into the object sent back to JS. The originating request supplies
 * name, scope and callbackId. A ResponseWithInnerData payload is split, so its response becomes
 * "data" and its innerData becomes a sibling "innerData" key.
 */
package com.meituan.msi.bean;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.IError;
import com.meituan.msi.util.JsonUtils;

/**
 * The reply of an API call as JS receives it:
 * {name, scope, callbackId, statusCode, statusMsg, data, innerData, errno, errType}.
 */
public final class ApiResponse {
    public final int statusCode;
    public final String statusMsg;
    public final Object data;
    public final IError error;
    public final ApiRequest<?> request;

    private ApiResponse(ApiRequest<?> request, int statusCode, String statusMsg, Object data, IError error) {
        this.request = request;
        this.statusCode = statusCode;
        this.statusMsg = statusMsg;
        this.data = data;
        this.error = error;
    }

    public static ApiResponse success(ApiRequest<?> request, Object data) {
        return new ApiResponse(request, 200, "success", data, null);
    }

    public static ApiResponse error(ApiRequest<?> request, int statusCode, String msg, Object data, IError error) {
        return new ApiResponse(request, statusCode, msg, data, error);
    }

    /**
     * Success is judged by the status code alone, so an error built with statusCode 200 also
     * counts as a success.
     */
    public boolean isSuccess() {
        return statusCode == 200;
    }

    public JsonObject toJsonObject() {
        JsonObject obj = new JsonObject();
        if (request != null) {
            obj.addProperty("name", request.getName());
            obj.addProperty("scope", request.getScope());
            // The callbackId key is left out, rather than written as null, when the request has no
            // callback id.
            if (request.getCallbackId() != null) {
                obj.addProperty("callbackId", request.getCallbackId());
            }
        }
        obj.addProperty("statusCode", statusCode);
        obj.addProperty("statusMsg", statusMsg);
        Object payload = data;
        // Unwraps the payload: data holding response {x:1} and innerData {taskId:"7"} serialises
        // as "data":{"x":1} and "innerData":{"taskId":"7"}.
        if (data instanceof ResponseWithInnerData) {
            ResponseWithInnerData<?> withInner = (ResponseWithInnerData<?>) data;
            payload = withInner.response;
            JsonElement inner = JsonUtils.toJsonTree(withInner.innerData);
            if (inner != null) {
                obj.add("innerData", inner);
            }
        }
        // When toJsonTree gives null, the "data" key is left out entirely.
        JsonElement element = JsonUtils.toJsonTree(payload);
        if (element != null) {
            obj.add("data", element);
        }
        // Only replies built with an IError carry errno and errType; a null error omits both keys.
        if (error != null) {
            obj.addProperty("errno", error.getCode());
            obj.addProperty("errType", error.getType());
        }
        return obj;
    }

    @Override
    public String toString() {
        return toJsonObject().toString();
    }
}
