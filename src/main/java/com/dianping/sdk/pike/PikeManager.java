/*
 * Keeps, in one process-wide instance, each business's topic offsets and its rrpc consume records
 * in concurrent maps, so handler threads can update them without outside locks. handleSyncReply
 * stores the server's offset; replyRrpc appends a consume record and only moves an offset forward.
 * Records stay until onAckConfirmed clears those of every business at once. getNetworkStatus and
 * getRrpcConsumeList build fresh copies for reporting, while getConsumeBeans hands out the live
 * map; stop empties only the PacketSendRecord set.
 */
package com.dianping.sdk.pike;

import com.meituan.robust.ChangeQuickRedirect;

import android.content.Context;

import com.dianping.sdk.pike.packet.RrpcConsumeNewBean;
import com.dianping.sdk.pike.packet.RrpcMessageDownReplyNewBean;
import com.dianping.sdk.pike.packet.SyncReplyNewBean;
import com.dianping.sdk.pike.packet.TopicNetworkStatusBean;
import com.dianping.sdk.pike.service.PacketSendRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The process's topic sync state: the offset each business has reached on each topic, what it
 * consumed and still has to confirm to the server, and the registered sync records.
 */
public final class PikeManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final PikeManager INSTANCE = new PikeManager();

    public volatile Context context;
    /** bizId -> topic -> offset */
    public final ConcurrentMap<String, Map<String, Integer>> offsets = new ConcurrentHashMap<>();
    /** bizId -> consumed, not yet confirmed */
    public final ConcurrentMap<String, List<RrpcConsumeNewBean>> consumeBeans = new ConcurrentHashMap<>();
    public final Set<PacketSendRecord> registered = new CopyOnWriteArraySet<>();

    public static PikeManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (context != null) {
            // Keeps the application context when there is one, so the singleton does not hold on
            // to a shorter-lived context; a null argument keeps the previous value.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public int getOffset(String bizId, String topicName) {
        Map<String, Integer> topics = bizId == null ? null : offsets.get(bizId);
        Integer offset = topics == null || topicName == null ? null : topics.get(topicName);
        // An unknown business, an unknown topic or a null key all read as offset 0.
        return offset == null ? 0 : offset;
    }

    public void saveOffset(String bizId, String topicName, int offset) {
        if (bizId == null || topicName == null) {
            return;
        }
        // If two threads create the inner map at once, putIfAbsent lets the loser adopt the
        // winner's map, so neither topic write is lost.
        Map<String, Integer> topics = offsets.get(bizId);
        if (topics == null) {
            topics = new ConcurrentHashMap<>();
            Map<String, Integer> existing = offsets.putIfAbsent(bizId, topics);
            if (existing != null) {
                topics = existing;
            }
        }
        // Overwrites without comparing, so a caller can move an offset backwards; replyRrpc
        // compares first.
        topics.put(topicName, offset);
    }

    /** Each business's topics with the offset reached. */
    public Map<String, List<TopicNetworkStatusBean>> getNetworkStatus() {
        // Builds new lists from the current entries; iteration over ConcurrentHashMap is weakly
        // consistent, so writes made meanwhile may or may not appear.
        Map<String, List<TopicNetworkStatusBean>> result = new ConcurrentHashMap<>();
        for (Map.Entry<String, Map<String, Integer>> biz : offsets.entrySet()) {
            List<TopicNetworkStatusBean> list = new ArrayList<>();
            for (Map.Entry<String, Integer> topic : biz.getValue().entrySet()) {
                TopicNetworkStatusBean bean = new TopicNetworkStatusBean();
                bean.topicName = topic.getKey();
                bean.offset = topic.getValue();
                list.add(bean);
            }
            result.put(biz.getKey(), list);
        }
        return result;
    }

    public Map<String, List<TopicNetworkStatusBean>> getTopicNetworkStatus() {
        return getNetworkStatus();
    }

    public Map<String, List<RrpcConsumeNewBean>> getConsumeBeans() {
        // The live map, not a copy: changes made through it change the pending records.
        return consumeBeans;
    }

    /** All consumed beans of all businesses, in one list. */
    public List<RrpcConsumeNewBean> getRrpcConsumeList() {
        // Flattened copy; the order across businesses follows map iteration and is unspecified.
        List<RrpcConsumeNewBean> list = new ArrayList<>();
        for (List<RrpcConsumeNewBean> beans : consumeBeans.values()) {
            list.addAll(beans);
        }
        return list;
    }

    public void register(PacketSendRecord item, boolean isRegister) {
        if (isRegister) {
            registered.add(item);
        } else {
            registered.remove(item);
        }
    }

    /** Notes a downstream batch as consumed up to its ack offset, when it was answered. */
    public void replyRrpc(RrpcMessageDownReplyNewBean item, boolean isReply) {
        // Unanswered batches and batches without a bizId leave no record.
        if (item == null || item.bizId == null || !isReply) {
            return;
        }
        RrpcConsumeNewBean bean = new RrpcConsumeNewBean();
        bean.bizId = item.bizId;
        bean.topicName = item.topicName;
        bean.offset = item.ackOffset;
        List<RrpcConsumeNewBean> list = consumeBeans.get(item.bizId);
        if (list == null) {
            list = new java.util.concurrent.CopyOnWriteArrayList<>();
            // Same putIfAbsent adoption as in saveOffset, so concurrent first records of one
            // business land in one list.
            List<RrpcConsumeNewBean> existing = consumeBeans.putIfAbsent(item.bizId, list);
            if (existing != null) {
                list = existing;
            }
        }
        // Every answered batch appends a record, duplicates included.
        list.add(bean);
        // Offsets only move forward here: with 40 stored, ack 35 adds a record but keeps 40, while
        // ack 50 stores 50.
        if (item.ackOffset > getOffset(item.bizId, item.topicName)) {
            saveOffset(item.bizId, item.topicName, item.ackOffset);
        }
    }

    /** The server confirmed the consumed beans: they need not be sent again. */
    public void onAckConfirmed() {
        consumeBeans.clear();
    }

    /** A successful sync reply moves the topic to the offset the server gave. */
    public void handleSyncReply(SyncReplyNewBean reply) {
        if (reply != null && reply.isStatusOk()) {
            // A failed reply leaves the offset alone; a successful one sets it even when lower
            // than the stored value.
            saveOffset(reply.bizId, reply.topicName, reply.offset);
        }
    }

    public void stop() {
        // Offsets and consume records survive stop.
        registered.clear();
    }
}
