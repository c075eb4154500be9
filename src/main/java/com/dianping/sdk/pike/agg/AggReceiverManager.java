/*
 * Keeps, for each business id, an ordered list of message callbacks in one static map shared by
 * every caller. Registration and removal don't touch the map directly: each is wrapped in a
 * Runnable and handed to the given client's postTask, so when it takes effect depends on when that
 * client runs the task. getLatestReceiver reads the map directly and returns the last-added
 * callback, so the most recent new registration for an id is the one handed back. A list that
 * becomes empty on removal is dropped from the map.
 */
package com.dianping.sdk.pike.agg;

import com.dianping.sdk.pike.PikeClientApi;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.util.LiveConfigManager;
import com.dianping.sdk.pike.util.PikeLiveMonitor;
import com.dianping.sdk.pike.util.StringUtils;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class AggReceiverManager {
    /**
     * Keyed by business id. Each list keeps registration order, and its last element is what
     * getLatestReceiver returns.
     */
    public static final ConcurrentHashMap<String, List<AggMessage.MessageCallback>> receiverMap = new ConcurrentHashMap<>();

    /**
     * Joins the thread name and id, so log lines written by the same thread can be matched, for
     * example "main-1".
     */
    public static String threadTag() {
        return Thread.currentThread().getName() + "-" + Thread.currentThread().getId();
    }

    public static String debugInfo(PikeClientApi baseClient, List<AggMessage.MessageCallback> receivers) {
        return "/receivers is:" + receivers + "/aggMessageReceiverMap is:" + receiverMap + "/baseClient:" + baseClient.hashCode();
    }

    /**
     * Returns null when the id is empty, unknown or mapped to an empty list. Otherwise it returns
     * the last callback: with [a, b] registered it returns b.
     */
    public static AggMessage.MessageCallback getLatestReceiver(String aggBizId) {
        if (!StringUtils.isEmpty(aggBizId)) {
            List<AggMessage.MessageCallback> receivers = receiverMap.get(aggBizId);
            if (receivers != null && !receivers.isEmpty()) {
                PikeLogger.logWarn("PikeAggReceiverManager", "handleAggMessageFetched - getBizLatestAggMessageReceiver: " + receivers.size());
                return receivers.get(receivers.size() - 1);
            }
        }
        PikeLogger.logWarn("PikeAggReceiverManager", "getBizLatestAggMessageReceiver Receiver is null: bizId - " + aggBizId);
        return null;
    }

    /**
     * Empty business ids are ignored. aggKey is used only as the alias tag in the monitor report
     * below.
     */
    public static void registerReceiver(final PikeClientApi baseClient, final String aggBizId, final String aggKey, final AggMessage.MessageCallback aggMessageCallback) {
        if (StringUtils.isEmpty(aggBizId)) {
            return;
        }
        baseClient.postTask(new Runnable() {
            @Override
            public void run() {
                List<AggMessage.MessageCallback> receivers;
                // An existing list is reused, so earlier callbacks stay in it and the new one is
                // appended at its end.
                if (receiverMap.containsKey(aggBizId)) {
                    PikeLogger.logWarn("PikeAggReceiverManager", "bizId: " + aggBizId + " agg receiver registered, do overwrite the previous.");
                    receivers = receiverMap.get(aggBizId);
                    PikeLogger.logWarn("PikeAggReceiverManager", "receivers get/Thread-ID:" + threadTag() + debugInfo(baseClient, receivers));
                } else {
                    receivers = new ArrayList<>();
                    receiverMap.put(aggBizId, receivers);
                }
                // ConcurrentHashMap holds no null values, so null here means the entry was removed
                // between containsKey and get. That case is reported to the monitor, and no
                // callback is added.
                if (receivers == null) {
                    PikeLiveMonitor monitor = PikeLiveMonitor.getInstance();
                    String threadId = threadTag();
                    HashMap<String, String> tags = new HashMap<>();
                    tags.put("errorCode", "0");
                    tags.put("errorMessage", "receivers is null");
                    tags.put("alias", aggKey);
                    tags.put("threadId", threadId);
                    monitor.reportWithTags("pike_live_receivers_exception", 1.0F, tags);
                }
                PikeLogger.logWarn("PikeAggReceiverManager", "receivers contains/Thread-ID:" + threadTag() + debugInfo(baseClient, receivers) + "/isAggLiveChannelEnable:" + LiveConfigManager.getLiveConfig().aggLiveChannelEnabled);
                // The contains check keeps a callback from being listed twice. A callback that
                // registers again keeps its old position, so it does not become the latest.
                if (receivers != null && !receivers.contains(aggMessageCallback)) {
                    receivers.add(aggMessageCallback);
                    PikeLogger.logWarn("PikeAggReceiverManager", "receivers add/Thread-ID:" + threadTag() + debugInfo(baseClient, receivers));
                }
            }
        });
    }

    /**
     * Like registration, this skips empty ids and hands the work to the client's postTask.
     */
    public static void unregisterReceiver(final PikeClientApi baseClient, final String aggBizId, final AggMessage.MessageCallback aggMessageCallback) {
        if (StringUtils.isEmpty(aggBizId)) {
            return;
        }
        baseClient.postTask(new Runnable() {
            @Override
            public void run() {

                List<AggMessage.MessageCallback> receivers = receiverMap.get(aggBizId);
                PikeLogger.logWarn("PikeAggReceiverManager", "receivers remove-start/Thread-ID:" + threadTag() + debugInfo(baseClient, receivers));
                if (receivers != null) {
                    receivers.remove(aggMessageCallback);
                    PikeLogger.logWarn("PikeAggReceiverManager", "receivers remove-ing/Thread-ID:" + threadTag() + debugInfo(baseClient, receivers));
                    // Dropping the emptied list makes getLatestReceiver treat the id as unknown,
                    // and the next registration creates a fresh list.
                    if (receivers.isEmpty()) {
                        receiverMap.remove(aggBizId);
                    }
                }
                PikeLogger.logWarn("PikeAggReceiverManager", "receivers remove-end/Thread-ID:" + threadTag() + debugInfo(baseClient, receivers));
            }
        });

    }
}
