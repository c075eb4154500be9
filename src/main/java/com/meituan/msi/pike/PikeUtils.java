package com.meituan.msi.pike;

import android.support.annotation.NonNull;

import com.dianping.sdk.pike.PikeCallback;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.MsiCallback;
import com.meituan.msi.log.MsiLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Shared parts of the Pike APIs: listeners per bizId that get Pike events, and the bridge from
 * Pike callbacks to API replies.
 */
public final class PikeUtils {
    private PikeUtils() {
    }

    /** Receives the Pike events of the businesses it listens to. */
    public interface PikeMessageListener {
        void onEvent(@NonNull String eventName, @NonNull Object result);
    }

    public static void log(String module, String msg) {
        MsiLog.i("[" + module + "] " + msg);
    }

    /** Sends an event to the listeners of bizId; logged when asked. */
    public static void notifyListeners(String eventName, String bizId, Map<String, Set<PikeMessageListener>> listeners,
            Object data, boolean logIt) {
        Set<PikeMessageListener> set = listeners.get(bizId);
        if (set == null || set.isEmpty()) {
            return;
        }
        if (logIt) {
            log("Pike", "event " + eventName + " to " + set.size() + " listeners");
        }
        for (PikeMessageListener listener : set.toArray(new PikeMessageListener[0])) {
            listener.onEvent(eventName, data);
        }
    }

    /** Removes a listener from every business, and businesses left without listeners. */
    public static void removeListeners(PikeMessageListener listener, Map<String, Set<PikeMessageListener>> listeners) {
        for (Iterator<Map.Entry<String, Set<PikeMessageListener>>> it = listeners.entrySet().iterator(); it.hasNext(); ) {
            Set<PikeMessageListener> set = it.next().getValue();
            set.remove(listener);
            if (set.isEmpty()) {
                it.remove();
            }
        }
    }

    /** The extra info of a client as text values. */
    public static Map<String, String> parseExtra(JsonObject extra) {
        Map<String, String> map = new HashMap<>();
        if (extra != null) {
            for (Map.Entry<String, JsonElement> entry : extra.entrySet()) {
                JsonElement value = entry.getValue();
                map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return map;
    }

    /** A Pike callback that answers the API: the reply text on success, 20001 with the code on failure. */
    public static PikeCallback wrapCallback(final MsiCallback<Object> callback) {
        return new PikeCallback() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result == null ? "" : result);
            }

            @Override
            public void onFailed(int code, String msg) {
                callback.onError(msg + " (" + code + ")", ErrorCodes.fromCode(20001));
            }
        };
    }
}
