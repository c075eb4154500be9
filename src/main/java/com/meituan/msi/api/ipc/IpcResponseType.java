/*
 * Captures the generic type IPCInvokeResponse<JsonElement> so that parsing keeps realResult as a
 * JsonElement.
 */
package com.meituan.msi.api.ipc;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.meituan.msi.bean.IPCInvokeResponse;

class IpcResponseType extends TypeToken<IPCInvokeResponse<JsonElement>> {
    public IpcResponseType() {
    }
}
