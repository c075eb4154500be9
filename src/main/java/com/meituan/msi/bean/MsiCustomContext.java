package com.meituan.msi.bean;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.meituan.msi.api.IError;

/**
 * The context handed to business (custom) APIs: a narrower face of the call's MsiContext.
 */
public class MsiCustomContext {
    public final MsiContext msiContext;

    public MsiCustomContext(MsiContext msiContext) {
        this.msiContext = msiContext;
    }

    public <T> void onSuccess(T response) {
        msiContext.onSuccess(response);
    }

    public void onError(int code, String msg) {
        msiContext.onError(code, msg);
    }

    public void onError(String msg, IError error) {
        msiContext.onError(msg, error);
    }

    public void onError(int code, String msg, IError error) {
        msiContext.onError(code, msg, error);
    }

    public void dispatchEvent(String event, Object data) {
        msiContext.dispatchEvent(event, data);
    }

    /** The application context. */
    public Context getContext() {
        return msiContext.getContext();
    }

    public Activity getActivity() {
        return msiContext.getActivity();
    }

    public JsonObject getParams() {
        return msiContext.getParams();
    }

    public JsonObject getInnerArgs() {
        return msiContext.getInnerArgs();
    }

    public MsiContext getMsiContext() {
        return msiContext;
    }
}
