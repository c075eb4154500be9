package com.meituan.msi.api;

import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.bean.MsiCustomContext;
import com.meituan.msi.context.IMsiContext;

/**
 * Callback of an API helper that answers the API call: success replies the data, failure replies
 * the message with its error.
 */
public class MsiCallback<T> {
    public final MsiContext context;

    public MsiCallback(MsiContext context) {
        this.context = context;
    }

    public MsiCallback(IMsiContext context) {
        this((MsiContext) context);
    }

    public MsiCallback(MsiCustomContext context) {
        this(context.msiContext);
    }

    public void onSuccess(T data) {
        context.onSuccess(data);
    }

    public void onError(String msg, ErrorCodes error) {
        context.onError(msg, error);
    }

    public void onError(int statusCode, String msg, ErrorCodes error) {
        context.onError(statusCode, msg, error);
    }
}
