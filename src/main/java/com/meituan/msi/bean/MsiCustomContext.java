/*
 * Wraps one MsiContext and forwards each method to it unchanged. Business APIs therefore share the
 * built-in APIs' reply-once rule, event dispatcher and activity lookup. getMsiContext returns the
 * wrapped context for anything this narrower face lacks.
 */
package com.meituan.msi.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.meituan.msi.api.IError;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.provider.PathProvider;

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

    /**
     * Reaches MsiContext's deprecated two-argument onError, so the reply carries no IError and no
     * errno.
     */
    public void onError(int code, String msg) {
        msiContext.onError(code, msg);
    }

    public void onError(String msg, IError error) {
        msiContext.onError(msg, error);
    }

    public void onError(int code, String msg, IError error) {
        msiContext.onError(code, msg, error);
    }

    /**
     * Does the same as onSuccess: both go to the wrapped context's onSuccess, and the first reply
     * of either kind wins.
     */
    public void success(Object response) {
        msiContext.onSuccess(response);
    }

    public void failWithCode(int code, String msg, IError error) {
        msiContext.failWithCode(code, msg, error);
    }

    /**
     * Follows MsiContext's routing, so with no Activity this sends an error reply instead of
     * starting anything.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        msiContext.startActivityForResult(intent, requestCode);
    }

    public PathProvider getFileProvider() {
        return msiContext.getFileProvider();
    }

    public ContainerInfo getContainerInfo() {
        return msiContext.getContainerInfo();
    }

    public EventDispatcher getEventDispatcher() {
        return msiContext.getEventDispatcher();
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

    /**
     * Returns the same instance that was passed to the constructor, so replies made through it
     * count toward the same single reply.
     */
    public MsiContext getMsiContext() {
        return msiContext;
    }
}
