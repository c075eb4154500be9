package com.meituan.msi.mapi.base;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.IMsiCustomApi;
import com.meituan.msi.bean.MsiCustomContext;

/**
 * The mapi "sendRequest" API of a business adaptor: the bridge replies through
 * SendRequestCallbackAdaptor whatever the adaptor reports.
 */
public abstract class IBaseBizAdaptor implements IMsiCustomApi {
    @MsiApiMethod(name = "sendRequest", request = SendRequestParam.class, response = SendRequestResponse.class, scope = "mapi")
    public void msiSendRequest(SendRequestParam param, MsiCustomContext context) {
        sendRequest(context, param, new SendRequestCallbackAdaptor(context));
    }

    public abstract void sendRequest(MsiCustomContext context, SendRequestParam param, ApiCallback<SendRequestResponse> callback);
}
