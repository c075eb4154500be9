/*
 * Adapts a bridge sendRequest call onto MApiService. sendRequest fetches the cached service from
 * MapiServiceLoader, builds a CacheableRequest from the params through MsiRequestBuilder, executes
 * it, and turns the listener callbacks into callback.onSuccess or callback.onFail. Failures at
 * each stage go through sendError, which wraps a status code and a message into a small JSON
 * string. Codes 1401 to 1405 tell those stages apart, and 500 marks a failed request whose details
 * come from buildErrorJson.
 */
package com.dianping.mapi.msi;

import android.text.TextUtils;

import com.dianping.archive.DPObject;
import com.dianping.dataservice.ResponseListener;
import com.dianping.dataservice.mapi.CacheableRequest;
import com.dianping.dataservice.mapi.MApiResponse;
import com.dianping.dataservice.mapi.MApiService;
import com.dianping.mapi.msi.utils.MsiRequestBuilder;
import com.dianping.mapi.msi.utils.RequestUtils;
import com.dianping.model.SimpleMsg;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.MsiCustomContext;
import com.meituan.msi.mapi.base.IBaseBizAdaptor;
import com.meituan.msi.mapi.base.SendRequestParam;
import com.meituan.msi.mapi.base.SendRequestResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class MsiMapiSendRequest extends IBaseBizAdaptor {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(5967727292884204054L);
    }

    @Override
    public final void sendRequest(final MsiCustomContext context, final SendRequestParam params, final ApiCallback<SendRequestResponse> callback) {
        Object[] args = {context, params, callback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13952475)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13952475);
            return;
        }
        MApiService mapiService = MapiServiceLoader.getInstance().getService(context.getContext());
        // Code 1401: no service could be created, so nothing is sent.
        if (mapiService == null) {
            sendError(1401, "请调用桥方法前保证 Service loader 可用或手动注入 mapi service", callback);
        } else {
            CacheableRequest request;
            try {
                // A build failure is reported as 1402 with the exception message, and the method
                // returns before exec.
                request = MsiRequestBuilder.buildRequest(params);
            } catch (Throwable ex) {
                ex.printStackTrace();
                sendError(1402, "构造 Request 失败: " + ex.getMessage(), callback);
                return;
            }
            mapiService.exec(request, new ResponseListener<CacheableRequest, MApiResponse>() {
                @Override
                public final void onRequestFinish(CacheableRequest req, MApiResponse response) {
                    MApiResponse mapiResponse = response;
                    try {
                        // Only a non-null DPObject result counts as success; anything else,
                        // including a null response, becomes 1403. An exception while building or
                        // delivering the success response becomes 1404, so a throwing onSuccess
                        // can be followed by onFail.
                        if (mapiResponse != null && mapiResponse.result() != null && mapiResponse.result() instanceof DPObject) {
                            callback.onSuccess(buildResponse(MsiMapiSendRequest.this, mapiResponse));
                        } else {
                            sendError(1403, "Response 格式非法", callback);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        sendError(1404, "回调成功结果失败：" + e.getMessage(), callback);
                    }
                }

                @Override
                public final void onRequestFailed(CacheableRequest req, MApiResponse response) {
                    MApiResponse mapiResponse = response;
                    try {
                        // Every failed request is reported with status 500. The content is the
                        // JSON from buildErrorJson, and an exception while building or delivering
                        // it becomes 1405.
                        sendError(500, buildErrorJson(MsiMapiSendRequest.this, mapiResponse), callback);
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                        sendError(1405, "回调失败结果失败：" + ex.getMessage(), callback);
                    }
                }
            });
        }
    }

    /**
     * Builds {"statusCode": code, "content": errorJson} and passes it to onFail together with the
     * same code. Because content is put as a String, the JSON from buildErrorJson ends up nested
     * as an escaped string. For example, code 500 yields onFail(500,
     * "{\"statusCode\":500,\"content\":\"{...}\"}"). The inner PatchProxy check covers only the
     * JSON-building step.
     */
    public final void sendError(int statusCode, String errorJson, ApiCallback<SendRequestResponse> callback) {
        Object[] args = {new Integer(statusCode), errorJson, callback};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7034834)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7034834);
            return;
        }
        Object[] jsonArgs = {new Integer(statusCode), errorJson};
        String errorContent;
        if (PatchProxy.isSupport(jsonArgs, this, changeQuickRedirect, 6735686)) {
            errorContent = (String) PatchProxy.accessDispatch(jsonArgs, this, changeQuickRedirect, 6735686);
        } else {
            JSONObject errObj = new JSONObject();
            try {
                errObj.put("statusCode", statusCode);
                errObj.put("content", errorJson);
            } catch (JSONException e) {
                // If a put throws, the partly filled object is still sent.
                e.printStackTrace();
            }
            errorContent = errObj.toString();
        }
        callback.onFail(statusCode, errorContent);
    }

    /**
     * The owning instance is taken only to serve as the PatchProxy receiver. The caller must
     * already have checked that result() is a DPObject, as onRequestFinish does.
     */
    public static SendRequestResponse buildResponse(MsiMapiSendRequest msiMapiSendRequest, MApiResponse mApiResponse) {
        Object[] args = {mApiResponse};
        if (PatchProxy.isSupport(args, msiMapiSendRequest, changeQuickRedirect, 13523135)) {
            return (SendRequestResponse) PatchProxy.accessDispatch(args, msiMapiSendRequest, changeQuickRedirect, 13523135);
        }
        DPObject dpObject = (DPObject) mApiResponse.result();
        String dataString = dpObject.l("data");
        String dataString2 = dpObject.m();
        // Prefers the value l gives for "data", then the value from m(), using firstNonEmpty; if
        // the choice is still empty, the value l gives for "datalist" is used instead.
        String data = MsiRequestBuilder.firstNonEmpty(dataString, new String[]{dataString2});
        String resultData = TextUtils.isEmpty(data) ? dpObject.l("datalist") : data;
        SendRequestResponse buildResponse = new SendRequestResponse();
        SendRequestResponse.Result result = new SendRequestResponse.Result();
        result.data = resultData;
        // Headers are converted by RequestUtils.toHeaderMap, and the status code is copied as is.
        result.responseHeaders = RequestUtils.toHeaderMap(mApiResponse.headers());
        result.statusCode = mApiResponse.statusCode();
        buildResponse.result = result;
        return buildResponse;
    }

    public static String buildErrorJson(MsiMapiSendRequest msiMapiSendRequest, MApiResponse mApiResponse) {
        Object[] args = {mApiResponse};
        if (PatchProxy.isSupport(args, msiMapiSendRequest, changeQuickRedirect, 12257560)) {
            return (String) PatchProxy.accessDispatch(args, msiMapiSendRequest, changeQuickRedirect, 12257560);
        }
        JSONObject errObj = new JSONObject();
        try {
            SimpleMsg errorSimpleMsg = mApiResponse.message();
            // With a SimpleMsg, its code, tag, message, sub and extra go under errorCode, title,
            // content, flag and data. Without one, statusCode is repeated as errorCode and
            // networkCode, and content holds a fixed note. For example, 404 gives
            // {"statusCode":404,"errorCode":404,"networkCode":404,"content":"error msg object is
            // null"}.
            if (errorSimpleMsg != null) {
                errObj.put("statusCode", mApiResponse.statusCode());
                errObj.put("errorCode", errorSimpleMsg.getCode());
                errObj.put("title", errorSimpleMsg.getTag());
                errObj.put("content", errorSimpleMsg.getMessage());
                errObj.put("flag", errorSimpleMsg.getSub());
                errObj.put("data", errorSimpleMsg.getExtra());
            } else {
                errObj.put("statusCode", mApiResponse.statusCode());
                errObj.put("errorCode", mApiResponse.statusCode());
                errObj.put("networkCode", mApiResponse.statusCode());
                errObj.put("content", "error msg object is null");
            }
        } catch (Throwable e) {
            // Any exception, including one from a null response, is printed, and whatever was
            // already put is returned, which may be "{}".
            e.printStackTrace();
        }
        return errObj.toString();
    }
}
