/*
 * Contract for an API call's context: it reports a response through onSuccess, or a failure with a
 * message, an optional status code and an IError. It also exposes the container info, a path
 * provider, the activity context, the launch parameters as JSON, and a way to start an activity
 * for a result.
 */
package com.meituan.msi.context;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.meituan.msi.api.IError;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.provider.PathProvider;

public interface IMsiContext {
    <T> void onSuccess(T response);

    @Deprecated
    void onError(int statusCode, String errorMessage);

    void failWithCode(int statusCode, String errorMessage, IError error);

    void fail(String errorMessage, IError error);

    ContainerInfo getContainerInfo();

    PathProvider getProvider();

    ActivityContext getAppContext();

    JsonObject getLaunchParams();

    void startActivityForResult(Intent intent, int requestCode);
}
