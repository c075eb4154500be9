/*
 * Keeps one aggregated Pike client per bizId and routes its incoming messages to the listeners
 * registered for that bizId. join, fetchStatus and send need init to have run first for the same
 * bizId, since they look the client up in clients and report an error callback when it is absent.
 * Each batch of messages arriving on a client is turned into one PikeMessageResponse and pushed to
 * the listener set stored under the same bizId, so addListener decides who hears it. release drops
 * both the client and the listener set of a bizId, while destroy removes one listener from every
 * bizId in a task handed to ExecutorUtils.
 */
package com.meituan.msi.pike.aggPike;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.sdk.pike.agg.MessagesListener;
import com.dianping.sdk.pike.agg.PikeAggClient;
import com.dianping.sdk.pike.agg.PikeAggConfig;
import com.dianping.sdk.pike.agg.PikeAggMessage;
import com.dianping.sdk.pike.agg.PikeAggSendMessage;
import com.meituan.msi.api.ErrorCodes;
import com.meituan.msi.api.MsiCallback;
import com.meituan.msi.pike.AggPikeUploadMessage;
import com.meituan.msi.pike.PikeAggJoinParams;
import com.meituan.msi.pike.PikeBaseParams;
import com.meituan.msi.pike.PikeInitParams;
import com.meituan.msi.pike.PikeMessageResponse;
import com.meituan.msi.pike.PikeUtils;
import com.meituan.msi.util.ExecutorUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AggPikeManager {
    /**
     * Lazily created shared instance; volatile so the double-checked test in getInstance sees a
     * fully built object.
     */
    public volatile static AggPikeManager instance;
    // key是bizId，value是聚合client和别名
    public HashMap<String, AggClientHolder> clients;
    // key是bizId，value是监听
    public HashMap<String, Set<PikeUtils.PikeMessageListener>> listeners;

    public AggPikeManager() {
        clients = new HashMap<>();
        listeners = new HashMap<>();
    }

    public static AggPikeManager getInstance() {
        if (instance == null) {
            synchronized (AggPikeManager.class) {
                // The second null check under the class lock stops two threads that both saw null
                // from each creating a manager.
                if (instance == null) {
                    instance = new AggPikeManager();
                }
            }
        }
        return instance;
    }

    public final void addListener(@NonNull String bizId, @NonNull PikeUtils.PikeMessageListener listener, MsiCallback<Object> callback) {
        // Listener sets are created on first use per bizId; being a HashSet, adding the same
        // listener twice keeps one entry, and success is reported either way.
        Set<PikeUtils.PikeMessageListener> list = listeners.get(bizId);
        if (list == null) {
            list = new HashSet<>();
            listeners.put(bizId, list);
        }
        list.add(listener);
        callback.onSuccess("");
    }

    // 注册监听器以及AggClient
    public final void init(final PikeInitParams params, Context context, MsiCallback<Object> callback) {
        if (context == null) {
            callback.onError("context is null", new ErrorCodes(1, 19998));
            return;
        }
        // A holder counts as initialized only when it has a client and at least one alias;
        // otherwise a new client is built below and replaces it in clients.
        AggClientHolder holder = clients.get(params.bizId);
        if (holder != null && holder.client != null && !holder.aliases.isEmpty()) {
            // Repeating init with the alias already held counts as success, while a different
            // alias for the same bizId is rejected with 10001, e.g. bizId b1 with alias a and then
            // alias c fails.
            if (holder.exist(params.alias)) {
                callback.onSuccess("");
            } else {
                callback.onError("已存在bizId为" + params.bizId + "，alias为" + params.alias + "的client，无需重复初始化", new ErrorCodes(1, 10001));
            }
            return;
        }
        Map<String, String> map = PikeUtils.parseExtra(params.extra);
        PikeAggConfig aggConfig = new PikeAggConfig.Builder()
                .bzId(params.bizId)
                .alias(params.alias)
                .extraInfo(map)
                .build();
        PikeAggClient client = PikeAggClient.create(context, aggConfig);
        AggClientHolder aggClientHolder = new AggClientHolder(client, params.alias);
        // The holder is stored before the messages listener is set, so later join or send calls
        // find the client under params.bizId.
        clients.put(params.bizId, aggClientHolder);
        PikeUtils.log("AggPike", params.display());
        client.setMessagesListener(new MessagesListener() {
            @Override
            public void onMessages(List<PikeAggMessage> messages) {
                try {
                    // A null or empty batch is only logged and nothing reaches the listeners.
                    if (messages == null || messages.isEmpty()) {
                        PikeUtils.log("AggPike", "receive agg message list is empty");
                        return;
                    }
                    // All messages of one batch go out in a single response in their arrival
                    // order, e.g. three messages become one event whose messageList has three
                    // entries.
                    PikeMessageResponse result = new PikeMessageResponse();
                    for (PikeAggMessage aggMessage : messages) {
                        PikeMessageResponse.Message message = new PikeMessageResponse.Message();
                        message.bizId = aggMessage.bizId;
                        message.messageId = aggMessage.messageId;
                        message.content = aggMessage.content;
                        result.messageList.add(message);
                    }
                    // The event name carries the bizId, e.g. bizId 42 gives agg_pike_client_42;
                    // the listeners map is read at delivery time, so listeners added after init
                    // still receive messages.
                    String eventName = "agg_pike_client_" + params.bizId;
                    PikeUtils.notifyListeners(eventName, params.bizId, listeners, result, true);
                } catch (Exception e) {
                    PikeUtils.log("AggPike", "agg message receive error!" + e.getMessage());
                }
            }
        });
        callback.onSuccess("");
    }

    public final void join(final PikeAggJoinParams joinParams, MsiCallback<Object> callback) {
        AggClientHolder aggClientHolder = clients.get(joinParams.bizId);
        if (aggClientHolder != null && aggClientHolder.client != null) {
            PikeAggClient client = aggClientHolder.client;
            // start is called before join on every join call, and the join result comes back
            // through the wrapped callback.
            client.start();
            client.join(joinParams.aggId, PikeUtils.wrapCallback(callback));
        } else {
            PikeUtils.log("AggPike", "init agg client first" + joinParams.bizId);
            callback.onError("init agg client first", new ErrorCodes(2, 20003));
        }
    }

    public final void fetchStatus(PikeBaseParams params, MsiCallback<Object> callback) {
        AggClientHolder aggClientHolder = clients.get(params.bizId);
        if (aggClientHolder != null && aggClientHolder.client != null) {
            aggClientHolder.client.fetchStatus(PikeUtils.wrapCallback(callback));
        } else {
            PikeUtils.log("AggPike", "init agg client first" + params.bizId);
            callback.onError("init agg client first", new ErrorCodes(1, 10001));
        }
    }

    public final void release(PikeBaseParams params, MsiCallback<Object> callback, PikeUtils.PikeMessageListener listener) {
        // remove both fetches and forgets the holder, so a second release for the same bizId finds
        // nothing and only logs.
        AggClientHolder aggClientHolder = clients.remove(params.bizId);
        if (aggClientHolder != null && aggClientHolder.client != null) {
            aggClientHolder.client.release();
            PikeUtils.log("AggPike", "release client bizId:" + params.bizId);
        } else {
            PikeUtils.log("AggPike", "client is null bizId:" + params.bizId);
        }
        // Listeners are told about the release before their set is removed; swapping these two
        // lines would leave nobody to receive the event.
        PikeUtils.notifyListeners("agg_pike_client_release", params.bizId, listeners, params, false);
        listeners.remove(params.bizId);
        // Success is reported even when no client existed for the bizId.
        callback.onSuccess("");
        PikeUtils.log("AggPike", "release agg pike");
    }

    public final void send(AggPikeUploadMessage args, MsiCallback<Object> callback) {
        AggClientHolder aggClientHolder = clients.get(args.bizId);
        if (aggClientHolder != null && aggClientHolder.client != null) {
            PikeAggSendMessage message = new PikeAggSendMessage();
            message.setAlias(args.alias);
            message.setContent(args.content);
            // A priority above 1 maps to the important level and anything else to ordinary, e.g. 2
            // is important while 1, 0 or a negative value is ordinary.
            message.setPriority(args.priority > 1 ? PikeAggSendMessage.Priority.IMPORTENT : PikeAggSendMessage.Priority.ORDINARY);
            aggClientHolder.client.send(message, PikeUtils.wrapCallback(callback));
        } else {
            callback.onError("init agg client first", new ErrorCodes(2, 20004));
        }
    }

    // 销毁时移除监听
    public final void destroy(final PikeUtils.PikeMessageListener listener) {
        PikeUtils.log("AggPike", "onDestroy");
        // Removal is handed to ExecutorUtils as a task, so it need not have happened by the time
        // destroy returns.
        ExecutorUtils.execute(new Runnable() {
            @Override
            public void run() {
                PikeUtils.removeListeners(listener, listeners);
            }
        });
    }

    /**
     * Pairs a client with the aliases it was initialized with; init uses exist to tell a repeated
     * call for the same alias from a conflicting one.
     */
    public static final class AggClientHolder {
        public PikeAggClient client;
        public HashSet<String> aliases = new HashSet<>();

        public AggClientHolder(@NonNull PikeAggClient client, @NonNull String alias) {
            this.client = client;
            aliases.add(alias);
        }

        public boolean exist(String alias) {
            return aliases.contains(alias);
        }
    }
}
