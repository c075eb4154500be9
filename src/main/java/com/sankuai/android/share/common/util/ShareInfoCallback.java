package com.sankuai.android.share.common.util;

import com.sankuai.android.share.request.RequestCallback;

import org.json.JSONObject;

/** Result of the share info request: the data object, or the error code and message. */
public abstract class ShareInfoCallback implements RequestCallback {
    public abstract void onSuccess(JSONObject data);

    public abstract void onFailure(int code, String message);
}
