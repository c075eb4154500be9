package com.meituan.msi.api.event;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.EmptyResponse;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.dispather.EventDispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * The page's side of the app's native event bus: publishNativeEvent hands an event to the native
 * listeners of its name (the app's fmp and city listeners, the health check...);
 * subscribeNativeEvent sends the events of a name published natively to the page, until
 * unsubscribeNativeEvent.
 */
public class PublishSubApi implements IMsiApi {
    /** Tag of the page's events on the bus. */
    public static final String TAG = "msi";
    private final Map<String, com.meituan.msi.event.EventListener> subscriptions = new HashMap<>();

    @MsiSupport
    public static class PublishParam {
        @MsiParamChecker(required = true)
        public String eventName;
        public JsonObject data;
    }

    @MsiApiMethod(name = "publishNativeEvent", request = PublishParam.class)
    public void publish(PublishParam param, MsiContext context) {
        com.meituan.msi.event.EventDispatcher.getInstance().dispatchEvent(param.eventName, TAG,
                param.data == null ? new JsonObject() : param.data, false);
        context.onSuccess(EmptyResponse.INSTANCE);
    }

    @MsiApiMethod(name = "subscribeNativeEvent", request = PublishParam.class)
    public synchronized void subscribe(PublishParam param, MsiContext context) {
        if (!subscriptions.containsKey(param.eventName)) {
            final EventDispatcher page = context.getEventDispatcher();
            com.meituan.msi.event.EventListener listener = new com.meituan.msi.event.EventListener() {
                @Override
                public void onEvent(String event, String tag, JsonObject data) {
                    page.dispatchEvent(event, data);
                }
            };
            subscriptions.put(param.eventName, listener);
            com.meituan.msi.event.EventDispatcher.getInstance().addListener(param.eventName, TAG, listener);
        }
        context.onSuccess(EmptyResponse.INSTANCE);
    }

    @MsiApiMethod(name = "unsubscribeNativeEvent", request = PublishParam.class)
    public synchronized void unsubscribe(PublishParam param, MsiContext context) {
        com.meituan.msi.event.EventListener listener = subscriptions.remove(param.eventName);
        if (listener != null) {
            com.meituan.msi.event.EventDispatcher.getInstance().removeListener(param.eventName, TAG, listener);
        }
        context.onSuccess(EmptyResponse.INSTANCE);
    }
}
