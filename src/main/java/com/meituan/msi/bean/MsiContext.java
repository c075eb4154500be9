/*
 * The object each API method receives for one call. It forwards replies to the Responder and
 * events to the portal's EventDispatcher. It asks the ApiPortal for the activity, container and
 * path provider on every lookup instead of caching them. Every reply variant ends in reply.
 * Activity results arrive either through the portal's nav activity or straight from an Activity.
 * deliverActivityResult then passes them to the API implementation.
 */
package com.meituan.msi.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.MsiConstants;
import com.meituan.msi.api.ApiRequest;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.IError;
import com.meituan.msi.api.ActivityResultApi;
import com.meituan.msi.context.ActivityContext;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.IMsiContext;
import com.meituan.msi.dispather.EventDispatcher;
import com.meituan.msi.log.MsiLog;
import com.meituan.msi.provider.PathProvider;
import com.meituan.msi.util.JsonUtils;


/**
 * The context of one API call: the request, the container it came from, and the way back. The
 * first reply (success or error) is sent; later ones are dropped, so an API that both replies and
 * returns a value answers once.
 */
public class MsiContext implements IMsiContext {
    public final ApiRequest<?> request;
    public final ApiPortal portal;
    private final Responder responder;
    /**
     * Guarded by the instance lock; the first reply sets it, and nothing ever resets it.
     */
    private boolean replied;

    /** Where the reply of a call goes. */
    public interface Responder {
        void onResponse(ApiResponse response);
    }

    public MsiContext(ApiRequest<?> request, ApiPortal portal, Responder responder) {
        this.request = request;
        this.portal = portal;
        this.responder = responder;
    }

    public final synchronized boolean isReplied() {
        return replied;
    }

    /**
     * The flag is tested and set inside the lock, but the responder runs outside it, so a slow
     * responder never blocks other threads. A second caller that loses the race only logs and
     * returns.
     */
    private void reply(ApiResponse response) {
        synchronized (this) {
            if (replied) {
                MsiLog.d("MsiContext: reply dropped, " + request.getName() + " already answered");
                return;
            }
            replied = true;
        }
        // A null responder still marks the call as replied, so later replies are dropped even
        // though nothing was sent.
        if (responder != null) {
            responder.onResponse(response);
        }
    }

    @Override
    public <T> void onSuccess(T response) {
        reply(ApiResponse.success(request, response));
    }

    public void success(Object response) {
        onSuccess(response);
    }

    @Override
    @Deprecated
    public void onError(int statusCode, String errorMessage) {
        // This deprecated form passes no IError, so the JSON reply carries no errno or errType.
        reply(ApiResponse.error(request, statusCode, errorMessage, null, null));
    }

    /**
     * Defaults the status to 500: onError("timeout") replies with statusCode 500 and statusMsg
     * "timeout".
     */
    public void onError(String errorMessage) {
        onError(500, errorMessage);
    }

    public void onError(String errorMessage, IError error) {
        reply(ApiResponse.error(request, 500, errorMessage, null, error));
    }

    public void onError(int statusCode, String errorMessage, IError error) {
        reply(ApiResponse.error(request, statusCode, errorMessage, null, error));
    }

    public void onError(int statusCode, String errorMessage, Object data, IError error) {
        reply(ApiResponse.error(request, statusCode, errorMessage, data, error));
    }

    /**
     * onErrorWithCode, failWithCode, fail, onFail and onFailure are aliases that end in the same
     * reply path. Whichever one is called first uses up the call's single reply.
     */
    public void onErrorWithCode(int statusCode, String errorMessage, IError error) {
        onError(statusCode, errorMessage, error);
    }

    @Override
    public void failWithCode(int statusCode, String errorMessage, IError error) {
        onError(statusCode, errorMessage, error);
    }

    @Override
    public void fail(String errorMessage, IError error) {
        onError(errorMessage, error);
    }

    public void onFail(String errorMessage, IError error) {
        onError(errorMessage, error);
    }

    public void onFailure(String errorMessage, IError error) {
        onError(errorMessage, error);
    }

    /** Sends an event to the container on the default channel. */
    public void dispatchEvent(String event, Object data) {
        getEventDispatcher().dispatchEvent(event, data);
    }

    public void sendEvent(String event, Object data) {
        dispatchEvent(event, data);
    }

    /** Sends an event of a task (a connection, an upload) that JS matches by taskId. */
    public void dispatchEvent(String event, Object data, String taskId) {
        // Passes a null channel to dispatchEventOnChannel.
        dispatchEventOnChannel(null, event, data, taskId);
    }

    public void dispatchEvent(String channel, String event, Object data, String taskId) {
        dispatchEventOnChannel(channel, event, data, taskId);
    }

    /**
     * Wraps the data as {"taskId": id, "value": data}, and leaves out the value key when data is
     * null. For example, ("onProgress", null, "3") broadcasts {"taskId":"3"}.
     */
    public void dispatchEventOnChannel(String channel, String event, Object data, String taskId) {
        JsonObject payload = new JsonObject();
        payload.addProperty("taskId", taskId);
        if (data != null) {
            payload.add("value", JsonUtils.toJsonTree(data));
        }
        getEventDispatcher().broadcast(channel, event, payload);
    }

    public EventDispatcher getEventDispatcher() {
        return portal.getEventDispatcher();
    }

    /** The request's arguments. */
    public JsonObject getParams() {
        return request.getArgs();
    }

    /** Arguments for MSI itself (taskId, sceneToken...), next to the API's own arguments. */
    public JsonObject getInnerArgs() {
        return request.getInnerArgs();
    }

    @Override
    public JsonObject getLaunchParams() {
        // Returns the same inner args as getInnerArgs.
        return request.getInnerArgs();
    }

    /**
     * Returns null when the portal has no ActivityContext or that context holds no Activity.
     */
    public Activity getActivity() {
        ActivityContext activityContext = getAppContext();
        return activityContext == null ? null : activityContext.getActivity();
    }

    @Override
    public ActivityContext getAppContext() {
        return portal.getActivityContext();
    }

    /** The application context. */
    public Context getContext() {
        return MsiConstants.getContext();
    }

    public PathProvider getFileProvider() {
        return portal.getPathProvider();
    }

    @Override
    public PathProvider getProvider() {
        return getFileProvider();
    }

    @Override
    public ContainerInfo getContainerInfo() {
        return portal.getContainerInfo();
    }

    /** The container that owns the call; its name prefixes the files an API writes. */
    public ContainerInfo.OwnerInfo getOwnerInfo() {
        // Builds a fresh OwnerInfo on each call, so it reflects the portal's current
        // ContainerInfo; with no ContainerInfo the name is "msi".
        return new ContainerInfo.OwnerInfo(portal.getContainerInfo());
    }

    /**
     * Starts an Activity through the container; its result goes to the API when it is an
     * ActivityResultApi.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Without a nav activity, the Intent starts straight from the current Activity, and this
        // method does not route its result to deliverActivityResult. With a nav activity, the
        // result comes back through the callback below.
        if (portal.getNavActivity() == null) {
            Activity activity = getActivity();
            if (activity == null) {
                // Replies with an error instead of throwing when no Activity exists, and that
                // reply uses up the call's single reply.
                onError(500, "no activity", ErrorCodes.innerErrorOf(20005));
                return;
            }
            activity.startActivityForResult(intent, requestCode);
            return;
        }
        // Wraps the request code in a NavActivityInfo. The callback turns a result into
        // deliverActivityResult and a failure into an error reply.
        portal.getNavActivity().startActivityForResult(intent, new NavActivityInfo(requestCode), new ActivityResultCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                deliverActivityResult(resultCode, data);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                // Turns a failed launch into an error reply with status 500, carrying the nav
                // activity's own errorCode inside the IError.
                onError(500, errorMessage, ErrorCodes.innerErrorOf(errorCode));
            }
        });
    }

    /**
     * Hands the result to this request's API implementation only if it implements
     * ActivityResultApi, and passes this context so the API can reply. Otherwise the result is
     * only logged, and the call gets no reply from here.
     */
    public final void deliverActivityResult(int resultCode, Intent data) {
        Object api = request.getApiImpl();
        if (api instanceof ActivityResultApi) {
            ((ActivityResultApi) api).onActivityResult(resultCode, data, this);
        } else {
            MsiLog.d("MsiContext: " + request.getName() + " takes no activity result");
        }
    }
}
