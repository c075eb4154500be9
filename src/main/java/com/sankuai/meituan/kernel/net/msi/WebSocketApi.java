/*
 * Implements the MSI socket calls. connectSocket opens an okhttp WebSocket and stores it in
 * sockets under the caller's taskId. SocketTask.send and SocketTask.close look that socket up by
 * the taskId in their params. Socket callbacks become SocketTask.on* events dispatched with the
 * same taskId, and closing or failing removes the entry. configure supplies the User-Agent and
 * Referer for later connections, and onDestroy cancels every stored socket.
 */
package com.sankuai.meituan.kernel.net.msi;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.lifecycle.LifecycleObserver;
import com.sankuai.meituan.kernel.net.NetParam;
import com.sankuai.meituan.kernel.net.msi.callfactory.CallFactories;
import com.sankuai.meituan.kernel.net.msi.websocket.ConnectSocketParam;
import com.sankuai.meituan.kernel.net.singleton.OkHttpClientRegistry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The MSI WebSocket API (ServiceLoader "webSocket_new"): connectSocket opens a socket per
 * taskId on the WebSocket client; SocketTask.send / SocketTask.close act on it and its
 * open/message/error/close arrive as SocketTask.on* events of that taskId.
 */
public class WebSocketApi implements IMsiApi, LifecycleObserver {
    public static final int ERROR_PARAM = 29999;
    /**
     * Returned when send finds no socket for the taskId or the socket refuses the message.
     */
    public static final int ERROR_NO_TASK = 20002;

    /**
     * Maps taskId to its socket; it is written both by API calls and by okhttp's callback threads,
     * hence a concurrent map.
     */
    private final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();
    private volatile boolean configured;
    private volatile String userAgent;
    private volatile String serviceUrl;

    /** Whether a container has configured this API already. */
    public boolean isConfigured() {
        return configured;
    }

    /**
     * configured is written last, so a reader that sees true also sees both values.
     */
    public void configure(String userAgent, String serviceUrl) {
        this.userAgent = userAgent;
        this.serviceUrl = serviceUrl;
        this.configured = true;
    }

    @MsiApiMethod(name = "connectSocket", request = ConnectSocketParam.class)
    public void connectSocket(ConnectSocketParam param, final MsiContext context) {
        if (param == null || TextUtils.isEmpty(param.taskId) || param.url == null
                || !(param.url.startsWith("ws://") || param.url.startsWith("wss://"))) {
            context.onFail("url 格式不合法", ErrorCodes.of(ERROR_PARAM));
            return;
        }
        final String taskId = param.taskId;
        // okhttp's Request.Builder accepts ws and wss URLs and maps them to http and https.
        Request.Builder request = new Request.Builder().url(param.url);
        if (!TextUtils.isEmpty(userAgent)) {
            request.header("User-Agent", userAgent);
        }
        if (!TextUtils.isEmpty(serviceUrl)) {
            request.header("Referer", serviceUrl);
        }
        // header() replaces earlier values and okhttp names are case-insensitive, so a caller's
        // User-Agent or Referer overrides the defaults above.
        if (param.header != null) {
            for (Map.Entry<String, String> entry : param.header.entrySet()) {
                request.header(entry.getKey(), entry.getValue());
            }
        }
        if (param.protocols != null && !param.protocols.isEmpty()) {
            // Protocols are sent as one comma-joined header, e.g. ['chat','v2'] gives 'chat,v2'.
            request.header("Sec-WebSocket-Protocol", TextUtils.join(",", param.protocols));
        }
        // newWebSocket starts connecting at once, so callbacks can fire before the socket is
        // stored below.
        OkHttpClient client = OkHttpClientRegistry.getInstance().getClient(new NetParam(CallFactories.getWebSocketCallFactory()));
        // Records a failure that may fire before the put below.
        final AtomicBoolean failed = new AtomicBoolean();
        WebSocket socket = client.newWebSocket(request.build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                JsonObject header = new JsonObject();
                for (int i = 0; i < response.headers().size(); i++) {
                    header.addProperty(response.headers().name(i), response.headers().value(i));
                }
                JsonObject data = new JsonObject();
                data.add("header", header);
                context.dispatchEvent("SocketTask.onOpen", data, taskId);
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                JsonObject data = new JsonObject();
                data.addProperty("data", text);
                context.dispatchEvent("SocketTask.onMessage", data, taskId);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                // Removes the entry for taskId whatever socket it maps to, unlike the two-argument
                // remove in onFailure.
                sockets.remove(taskId);
                JsonObject data = new JsonObject();
                data.addProperty("code", code);
                data.addProperty("reason", reason);
                context.dispatchEvent("SocketTask.onClose", data, taskId);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                failed.set(true);
                // Deletes the entry only if it still maps to this socket, so a newer socket under
                // the same taskId stays.
                sockets.remove(taskId, webSocket);
                JsonObject data = new JsonObject();
                // String.valueOf turns a null message into the text 'null'.
                data.addProperty("errMsg", String.valueOf(t.getMessage()));
                context.dispatchEvent("SocketTask.onError", data, taskId);
            }
        });
        sockets.put(taskId, socket);
        // If onFailure ran before the put, its remove found nothing; this removes the failed
        // socket that the put just added.
        if (failed.get()) {
            sockets.remove(taskId, socket);
        }
        // Success means the connection was started, not opened; the outcome arrives later as
        // onOpen or onError.
        context.onSuccess(null);
    }

    @MsiApiMethod(name = "SocketTask.send")
    public void send(MsiContext context) {
        JsonObject params = context.getParams();
        // A missing params object or taskId is treated like an unknown taskId.
        WebSocket socket = params == null || !params.has("taskId") ? null : sockets.get(params.get("taskId").getAsString());
        if (socket == null) {
            context.onFail("taskId not found", ErrorCodes.of(ERROR_NO_TASK));
            return;
        }
        // Only text frames are sent; missing data sends an empty string.
        String data = params.has("data") ? params.get("data").getAsString() : "";
        // okhttp's send returns false when the socket is closing, closed or failed, or its queue
        // is full, and that is reported as a fail.
        if (socket.send(data)) {
            context.onSuccess(null);
        } else {
            context.onFail("send fail", ErrorCodes.of(ERROR_NO_TASK));
        }
    }

    @MsiApiMethod(name = "SocketTask.close")
    public void close(MsiContext context) {
        JsonObject params = context.getParams();
        // The entry is removed before closing, so a second close finds nothing; an unknown taskId
        // also counts as success.
        WebSocket socket = params == null || !params.has("taskId") ? null : sockets.remove(params.get("taskId").getAsString());
        if (socket == null) {
            context.onSuccess(null);
            return;
        }
        // 1000 is the WebSocket protocol's normal-closure code.
        int code = params.has("code") ? params.get("code").getAsInt() : 1000;
        String reason = params.has("reason") ? params.get("reason").getAsString() : "";
        socket.close(code, reason);
        context.onSuccess(null);
    }

    @Override
    public void onDestroy() {
        // cancel drops each connection at once without a close handshake; clearing the map
        // afterwards makes later calls find no taskId.
        for (WebSocket socket : sockets.values()) {
            socket.cancel();
        }
        sockets.clear();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onCreate() {
    }
}
