/*
 * Fetches share info for a business type and reduces the response to a single callback outcome. It
 * gets a call from ShareApiClient and runs it on the current thread. It reads the body as a JSON
 * envelope with code, msg and data. Code 0 with data present reaches onSuccess with the data
 * object. Any other outcome reaches onFailure with either the server's code and message or a
 * constant error code.
 */
package com.sankuai.android.share.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;

import org.json.JSONObject;

public final class ShareInfoRequest {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-3725913787674385503L);
    }

    /**
     * Blocks the calling thread, because execute() runs the call synchronously. The callback is
     * cast to ShareInfoCallback on every path, so the caller must pass one.
     */
    public final void requestShareInfo(String businessType, String reportParams,
                                 @NonNull final RequestCallback requestCallback) {
        Object[] objArr = {businessType, reportParams, requestCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10916854)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10916854);
            return;
        }
        // Any exception inside the try reaches the catch: network errors from execute(), a missing
        // code or msg, a non-object data value, or one thrown by the callback itself. The callback
        // then gets onFailure with the parse-exception code and the exception message appended, so
        // a callback that throws in onSuccess also receives onFailure.
        try {
            final Call<ResponseBody> shareInfoCall = com.sankuai.android.share.request.ShareApiClient.getInstance().createShareInfoCall(businessType, reportParams);
            Response<ResponseBody> response = shareInfoCall.execute();
            // A failed HTTP status or a missing body is reported with the request-failure
            // constant, and no JSON is read.
            if (response != null && response.isSuccessful() && response.body() != null) {
                String responseString = response.body().string();
                // An empty body string is reported with the data-error constant.
                if (!TextUtils.isEmpty(responseString)) {
                    final JSONObject jsonRoot = new JSONObject(responseString);
                    int returnCode = jsonRoot.getInt("code");
                    // msg is required even on success: getString throws when it is absent, and
                    // that ends in the catch.
                    String returnMsg = jsonRoot.getString("msg");
                    // For an explicit "data": null, opt returns JSONObject.NULL rather than null,
                    // so that case passes this test and getJSONObject then throws into the catch.
                    if (returnCode == 0 && jsonRoot.opt("data") != null) {
                        JSONObject jsonObject = jsonRoot.getJSONObject("data");
                        ((com.sankuai.android.share.common.util.ShareInfoCallback) requestCallback).onSuccess(jsonObject);
                    } else {
                        ((com.sankuai.android.share.common.util.ShareInfoCallback) requestCallback).onFailure(returnCode, returnMsg);
                    }
                } else {
                    ((com.sankuai.android.share.common.util.ShareInfoCallback) requestCallback).onFailure(Constant.ErrorCode.Data.code,
                            Constant.ErrorCode.Data.message);
                }
            } else {
                ((com.sankuai.android.share.common.util.ShareInfoCallback) requestCallback).onFailure(Constant.ErrorCode.ErrorRequestFailException.code,
                        Constant.ErrorCode.ErrorRequestFailException.message);
            }
        } catch (Exception e) {
            ((com.sankuai.android.share.common.util.ShareInfoCallback) requestCallback).onFailure(Constant.ErrorCode.ErrorResponseParseException.code,
                    Constant.ErrorCode.ErrorResponseParseException.message + "=" + e.getMessage());
        }
    }
}
