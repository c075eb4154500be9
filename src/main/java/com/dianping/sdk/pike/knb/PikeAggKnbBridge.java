/*
 * Keeps one PikeAggClient per business id in a process-wide singleton and exposes its operations
 * to web pages through a JS handler. initClient must run for a bzId before checkAuth, subscribe,
 * queryStatus, sendMessage or leave; otherwise those report "init agg client first". destroyClient
 * stops the client and drops it. Every method reports an empty bzId as an error. Results return
 * through callback objects that forward success or failure to the handler. Most methods first let
 * a PatchProxy hook take the call, and return at once if it does.
 */
package com.dianping.sdk.pike.knb;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dianping.sdk.pike.agg.PikeAggClient;
import com.dianping.sdk.pike.agg.PikeAggConfig;
import com.dianping.sdk.pike.agg.PikeAggSendMessage;
import com.dianping.sdk.pike.util.JsonUtils;
import com.dianping.sdk.pike.util.LiveConfigManager;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public final class PikeAggKnbBridge {

    /**
     * Marked volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile PikeAggKnbBridge instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Maps bzId strings to PikeAggClient values, which are read back by casting. ConcurrentHashMap
     * rejects null keys and values.
     */
    public ConcurrentHashMap clients;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(7614929530178445435L);
    }


    public PikeAggKnbBridge() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch is registered for this constructor, it runs in place of the body and the
        // map is not created here.
        if (PatchProxy.isSupport(objArr, this, redirect, 14627980)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 14627980);
            return;
        }

        clients = new ConcurrentHashMap();
    }


    public static PikeAggKnbBridge getInstance() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7506773)) {
            return (PikeAggKnbBridge) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7506773);
        }
        // The first null check skips locking once the instance exists. The second stops two
        // threads that both saw null from each building one.
        if (instance == null) {
            synchronized (PikeAggKnbBridge.class) {
                if (instance == null) {
                    instance = new PikeAggKnbBridge();
                }
            }
        }
        return instance;
    }


    public final void checkAuth(String bzId, @NonNull BaseJsHandler handler) {

        if (PatchProxy.isSupport(new Object[]{bzId, handler}, this, changeQuickRedirect, 15568364)) {
            PatchProxy.accessDispatch(new Object[]{bzId, handler}, this, changeQuickRedirect, 15568364);

            return;
        }


        // TextUtils.isEmpty treats null and "" alike, so both are rejected before the lookup. This
        // also keeps a null key away from ConcurrentHashMap.get, which would throw.
        if (TextUtils.isEmpty(bzId)) {
            handler.jsCallbackErrorMsg("bzId is null or empty");
            return;
        }

        PikeAggClient pikeAggClient = (PikeAggClient) clients.get(bzId);
        if (pikeAggClient != null) {
            // The auth result reaches the page through an AuthListener wrapping the same handler.
            pikeAggClient.checkAuth(new AuthListener(handler));
        } else {
            handler.jsCallbackErrorMsg("init agg client first");
        }
    }

    public final void initClient(Context activity, String bzId, String alias, JSONObject extra, @NonNull BaseJsHandler handler) {
        if (PatchProxy.isSupport(new Object[]{activity, bzId, alias, extra, handler}, this, changeQuickRedirect, 619363)) {
            PatchProxy.accessDispatch(new Object[]{activity, bzId, alias, extra, handler}, this, changeQuickRedirect, 619363);
            return;
        }


        if (activity == null) {
            handler.jsCallbackErrorMsg("context is null");
            return;

        }

        if (TextUtils.isEmpty(bzId)) {
            handler.jsCallbackErrorMsg("bzId is null or empty");
            return;
        }

        // Re-initialising an existing bzId stops the old client before a new one is built for it.
        PikeAggClient pikeAggClient = (PikeAggClient) clients.get(bzId);
        if (pikeAggClient != null) {
            pikeAggClient.stop();
            // A config flag picks which remove call runs. Either way, the put below makes the new
            // client the entry for bzId.
            if (LiveConfigManager.getInstance().isAggRemoveByKeyEnabled()) {
                clients.remove(bzId);
            } else {
                clients.remove(pikeAggClient);
            }

        }

        // The page's extra JSON object is turned into a map for the config's extra info.
        PikeAggConfig config = new PikeAggConfig.Builder().bzId(bzId).alias(alias).extraInfo(JsonUtils.toMap(extra)).build();
        PikeAggClient client = PikeAggClient.newInstance(activity, config);

        clients.put(bzId, client);
        // Incoming message batches now reach the page through this handler via AggMessageListener.
        client.setMessagesListener(new AggMessageListener(handler));
        // Success carries no data and only confirms setup.
        handler.jsCallback();
    }

    public final void subscribe(Context activity, String bzId, String messageId, @NonNull BaseJsHandler handler) {
        if (PatchProxy.isSupport(new Object[]{activity, bzId, messageId, handler}, this, changeQuickRedirect, 11114089)) {
            PatchProxy.accessDispatch(new Object[]{activity, bzId, messageId, handler}, this, changeQuickRedirect, 11114089);
            return;
        }

        if (TextUtils.isEmpty(bzId)) {
            handler.jsCallbackErrorMsg("bzId is null or empty");
            return;
        }

        PikeAggClient pikeAggClient = (PikeAggClient) clients.get(bzId);
        if (pikeAggClient != null) {
            // The client is bound to the activity, bzId and message id before the subscription is
            // made.
            pikeAggClient.bind(activity, bzId, messageId);
            pikeAggClient.subscribe(messageId, new SubscribeCallback(handler));
        } else {
            handler.jsCallbackErrorMsg("init agg client first");
        }
    }

    public final void queryStatus(String bzId, @NonNull BaseJsHandler handler) {
        if (PatchProxy.isSupport(new Object[]{bzId, handler}, this, changeQuickRedirect, 7176879)) {
            PatchProxy.accessDispatch(new Object[]{bzId, handler}, this, changeQuickRedirect, 7176879);
            return;
        }


        if (TextUtils.isEmpty(bzId)) {
            handler.jsCallbackErrorMsg("bzId is null or empty");
            return;
        }

        PikeAggClient pikeAggClient = (PikeAggClient) clients.get(bzId);
        if (pikeAggClient != null) {
            pikeAggClient.queryStatus(new QueryCallback(handler));
        } else {
            handler.jsCallbackErrorMsg("init agg client first");
        }

    }

    public final void destroyClient(String bzId, @NonNull BaseJsHandler handler) {
        if (PatchProxy.isSupport(new Object[]{bzId, handler}, this, changeQuickRedirect, 7123792)) {
            PatchProxy.accessDispatch(new Object[]{bzId, handler}, this, changeQuickRedirect, 7123792);
            return;
        }

        if (TextUtils.isEmpty(bzId)) {
            handler.jsCallbackErrorMsg("bzId is null or empty");
            return;
        }

        PikeAggClient pikeAggClient = (PikeAggClient) clients.get(bzId);
        if (pikeAggClient != null) {
            // The client is stopped before it leaves the map. With the clear flag on, its listener
            // is also set to null, so it no longer holds the AggMessageListener or the page's
            // handler.
            pikeAggClient.stop();
            if (LiveConfigManager.getInstance().isAggListenerClearEnabled()) {
                pikeAggClient.setMessagesListener(null);
            }

            clients.remove(bzId);
        }
        // Reports success even when no client existed for bzId, so destroying twice gives the same
        // result.
        handler.jsCallback();
    }

    public final void sendMessage(String bzId, String messageId, int priority, String content, @NonNull BaseJsHandler handler) {

        if (PatchProxy.isSupport(new Object[]{bzId, messageId, Integer.valueOf(priority), content, handler}, this, changeQuickRedirect, 9855736)) {
            PatchProxy.accessDispatch(new Object[]{bzId, messageId, Integer.valueOf(priority), content, handler}, this, changeQuickRedirect, 9855736);
            return;

        }

        if (TextUtils.isEmpty(bzId)) {
            handler.jsCallbackErrorMsg("bzId is null or empty");
            return;
        }

        PikeAggClient pikeAggClient = (PikeAggClient) clients.get(bzId);
        if (pikeAggClient != null) {
            PikeAggSendMessage message = new PikeAggSendMessage();
            message.setMessageId(messageId);
            message.setContent(content);
            // Only values above 1 count as important. Priority 2 maps to IMPORTENT, while 1, 0 and
            // negative values map to ORDINARY.
            message.setPriority(priority > 1 ? PikeAggSendMessage.Priority.IMPORTENT : PikeAggSendMessage.Priority.ORDINARY);
            pikeAggClient.sendMessage(message, new SendMessageCallback(handler));
        } else {
            handler.jsCallbackErrorMsg("init agg client first");
        }
    }



    /** Leaves the room the bzId's client joined; the handler hears the result. */
    public final void leave(String bzId, @NonNull final BaseJsHandler handler) {
        // Unlike the other methods, this one has no PatchProxy check and goes straight to
        // validation.
        if (TextUtils.isEmpty(bzId)) {
            handler.jsCallbackErrorMsg("bzId is null or empty");
            return;
        }
        PikeAggClient pikeAggClient = (PikeAggClient) clients.get(bzId);
        if (pikeAggClient == null) {
            handler.jsCallbackErrorMsg("init agg client first");
            return;
        }
        // The inline callback works like QueryCallback. Success answers with no data, and failure
        // passes the code and message to the page.
        pikeAggClient.leave(new com.dianping.sdk.pike.PikeCallback() {
            @Override
            public void onSuccess(String data) {
                handler.jsCallback();
            }

            @Override
            public void onFailed(int code, String msg) {
                handler.jsCallbackError(code, msg);
            }
        });
    }
}
