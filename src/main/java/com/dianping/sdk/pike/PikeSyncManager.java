/*
 * Wraps a RawClient and the PikeManager singleton. Each public sync call first runs
 * ensureInitialized and then delegates to PikeManager. Alongside that, it holds in-memory state
 * shared with other classes: pending acks, consume ack infos loaded once by init through
 * ConsumeAckLoader, a set of taken rrpc pushes for spotting repeats, and lazily created per-name
 * topic and sequence caches. A topic's sequence number only moves forward: updateTopicInfo ignores
 * a value not above the cached one and stores newer ones as TopicRecord parcels in CIP under an
 * env-prefixed bizId/topic key.
 */
package com.dianping.sdk.pike;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.sdk.pike.packet.RrpcConsumeNewBean;
import com.dianping.sdk.pike.packet.RrpcMessageDownReplyNewBean;
import com.dianping.sdk.pike.packet.SyncSendNewBean;
import com.dianping.sdk.pike.packet.TopicNetworkStatusBean;
import com.dianping.sdk.pike.service.PacketSendRecord;
import com.dianping.sdk.pike.service.RawClient;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.sdk.pike.message.PushMessage;
import com.dianping.sdk.pike.packet.PacketItem;
import com.dianping.sdk.pike.service.PikeRrpcPushStatus;
import com.dianping.sdk.pike.service.RrpcSession;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.Map;

public final class PikeSyncManager {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(1074398234305015079L);
    }
    public static ChangeQuickRedirect changeQuickRedirect;
    public RawClient rawClient;
    public Context context;

    public PikeSyncManager(Context context, RawClient rawClient) {
        this.rawClient = rawClient;
        this.context = context;
        // PikeManager is initialised with the context here, so the delegating methods below find
        // the singleton set up.
        PikeManager.getInstance().init(context);
    }

    /**
     * 获取消息回调的offset,标记消息位置
     * @param syncSendNewBeen 需要填写bizId,topicName
     */
    public final void beginOrEndSync(SyncSendNewBean syncSendNewBeen) {
        ensureInitialized();
        // The result is written into the passed bean's offset field; the method itself returns
        // nothing.
        syncSendNewBeen.offset = PikeManager.getInstance().getOffset(syncSendNewBeen.bizId, syncSendNewBeen.topicName);
        PikeLog.log("PikeSyncNewManager", "beginOrEndSync bizId:" + syncSendNewBeen.bizId + ",topicName:" + syncSendNewBeen.topicName + ",offset:" + syncSendNewBeen.offset);
    }
    /**
     * 获取网络状态信息
     */
    public final Map<String, List<TopicNetworkStatusBean>> getNetworkStatus() {
        ensureInitialized();
        return PikeManager.getInstance().getNetworkStatus();
    }
    /**
     * 获取当前接受消息标记
     */
    public final Map<String, List<RrpcConsumeNewBean>> getConsumeBeans() {
        ensureInitialized();
        return PikeManager.getInstance().getConsumeBeans();
    }
    /**
     * 获取订阅信息
     */
    public final Map<String, List<TopicNetworkStatusBean>> getTopicNetworkStatus() {
        ensureInitialized();
        return PikeManager.getInstance().getTopicNetworkStatus();
    }
    /**
     * 注册监听消息通道
     */
    public final void register(@NonNull PacketSendRecord item, boolean isRegister) {
        ensureInitialized();
        PikeManager.getInstance().register(item, isRegister);
    }

    /**
     * 保存当前收到消息的offset
     */
    public final void saveOffset(String bizId, String topicName, int offset) {
        ensureInitialized();
        // A null or empty bizId is dropped without any action; topicName and offset are not
        // checked.
        if (com.dianping.nvtunnelkit.utils.StringUtils.isEmpty(bizId))
            return;
        PikeManager.getInstance().saveOffset(bizId, topicName, offset);
    }

    /**
     * 回复rrpc请求
     */
    public final void replyRrpc(RrpcMessageDownReplyNewBean item, boolean isReply) {
        ensureInitialized();
        PikeManager.getInstance().replyRrpc(item, isReply);
    }

    /**
     * 主动停止pike服务
     */
    public final void stop() {
        ensureInitialized();
        PikeManager.getInstance().stop();
    }


    /**
     * Every delegating method calls this before touching PikeManager, so rawClient.ensureReady
     * always runs first.
     */
    public final void ensureInitialized() {
        rawClient.ensureReady();
    }
    /** CIP channels: topic records, acks pending, consume acks of the last login. */
    public final String storageChannel = "pike_sync_topic";
    public final String ackChannel = "pike_sync_ack";
    public final String loginAckChannel = "pike_login_ack";
    /**
     * Emptied by clearPending.
     */
    public final Map<String, Object> pendingAcks = new ConcurrentHashMap<>();
    /** bizId -> client info id -> ClientInfo, loaded from loginAckChannel; also read as consumeAckInfo */
    public final ConcurrentHashMap consumeAckInfos = new ConcurrentHashMap();
    /**
     * This is the same map object as consumeAckInfos, not a copy, so a change through either name
     * shows in both.
     */
    public final Map consumeAckInfo = consumeAckInfos;
    /** bizId/messageId of the rrpc pushes taken, so a repeat is told apart */
    public final Set<String> takenPushes = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    /**
     * Maps a name to id to PacketItem; inner maps are created on demand by getTopicMap.
     */
    public final Map<String, Map<Integer, PacketItem>> topicMaps = new ConcurrentHashMap<>();
    /**
     * Maps a name to value to id; inner maps are created on demand by getTopicIdCache.
     */
    public final Map<String, Map<String, Integer>> topicIdCaches = new ConcurrentHashMap<>();
    /**
     * Maps bizId to topic to the highest sequence seen; read and advanced by updateTopicInfo.
     */
    public final Map<String, Map<String, Long>> seqCaches = new ConcurrentHashMap<>();
    /**
     * Guards init so the loader runs only once per instance.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);
    /**
     * A single Runnable reused for every post made by scheduleConsumeAck.
     */
    private final Runnable consumeAckTask = new Runnable() {
        @Override
        public void run() {
            rawClient.sendConsumeAcks();
        }
    };

    /** A topic's last known position, kept in CIP under env/bizId/topic. */
    public static final class TopicRecord implements Parcelable {
        public int id;
        public String value;
        public long seq;
        public long timestamp;

        public static final Parcelable.Creator<TopicRecord> CREATOR = new Parcelable.Creator<TopicRecord>() {
            @Override
            public TopicRecord createFromParcel(Parcel source) {
                // The read order must match writeToParcel (int, string, long, long); changing
                // either side alone breaks the records already stored in CIP.
                TopicRecord record = new TopicRecord();
                record.id = source.readInt();
                record.value = source.readString();
                record.seq = source.readLong();
                record.timestamp = source.readLong();
                return record;
            }

            @Override
            public TopicRecord[] newArray(int size) {
                return new TopicRecord[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(value);
            dest.writeLong(seq);
            dest.writeLong(timestamp);
        }
    }

    /** Loads the consume acks of the last login once. */
    public final void init() {
        // compareAndSet succeeds for only the first caller, so concurrent callers cannot start the
        // loader twice. The loader runs on the calling thread.
        if (initialized.compareAndSet(false, true)) {
            new com.dianping.sdk.pike.service.ConsumeAckLoader(this).run();
        }
    }

    public final void ensureInit() {
        init();
    }

    /**
     * Readies the client before loading the consume acks.
     */
    public final void prepare() {
        ensureInitialized();
        init();
    }

    public final void checkThread() {
        rawClient.checkThread();
    }

    public final void clearPending() {
        pendingAcks.clear();
    }

    /** The bizId of a CIP key "bizId/..."; the whole key when it has no "/". */
    public final String bizIdFromKey(String key) {
        if (key == null) {
            return null;
        }
        // For example, "b1/topicA" gives "b1", "b1" gives "b1", and "/x" gives "".
        int index = key.indexOf('/');
        return index < 0 ? key : key.substring(0, index);
    }

    /** Whether an rrpc push may be delivered: not without content, and not twice. */
    public final PikeRrpcPushStatus checkRrpcPush(RrpcSession session, PushMessage message) {
        if (message == null || message.content == null) {
            return PikeRrpcPushStatus.Message_NULL;
        }
        // add returns false when the key is already present, e.g. a second push with bizId "b" and
        // messageId 7 (key "b/7") returns Repeat. A push rejected for empty content never reaches
        // this line, so it is not marked as taken.
        if (!takenPushes.add(session.bizId + "/" + session.messageId)) {
            return PikeRrpcPushStatus.Repeat;
        }
        return PikeRrpcPushStatus.OK;
    }

    public final void onRrpcSessionFinished(RrpcSession session) {
        // Sessions without a topic leave the caches and storage untouched.
        if (session != null && session.topic != null) {
            updateTopicInfo(session.bizId, session.topic, session.topicSeq);
        }
    }

    /** Keeps the topic's latest sequence number in memory and in CIP. */
    public final void updateTopicInfo(String bizId, String topic, long seq) {
        if (bizId == null || topic == null) {
            return;
        }
        // For example, with 5 cached, a seq of 5 or 4 returns here and 6 replaces it; with nothing
        // cached, any seq is kept.
        Long old = getSeqCache(bizId).get(topic);
        if (old != null && old >= seq) {
            return;
        }
        getSeqCache(bizId).put(topic, seq);
        // Only seq and timestamp are set; id stays 0 and value stays null in the stored record.
        TopicRecord record = new TopicRecord();
        record.seq = seq;
        record.timestamp = System.currentTimeMillis();
        saveTopicRecord(bizId, topic, record);
    }

    /** Sends the consume acks waiting in consumeAckInfos a little later, unless a send is running. */
    public final void scheduleConsumeAck() {
        // Nothing is posted while a send is running or when no acks are waiting; otherwise the
        // send happens after 1000 ms.
        if (!rawClient.consumeRunning.get() && !consumeAckInfos.isEmpty()) {
            rawClient.postDelayed(consumeAckTask, 1000L);
        }
    }

    /**
     * A new name gets an empty map that is stored before it is returned, so callers write into the
     * shared map.
     */
    public final Map<Integer, PacketItem> getTopicMap(String name) {
        Map<Integer, PacketItem> map = topicMaps.get(name);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            topicMaps.put(name, map);
        }
        return map;
    }

    /**
     * The timestamp is the creation time in milliseconds, not a server time.
     */
    public final PacketItem createTopicItem(int id, String value) {
        PacketItem item = new PacketItem();
        item.id = id;
        item.value = value;
        item.timestamp = System.currentTimeMillis();
        return item;
    }

    public final Map<String, Integer> getTopicIdCache(String name) {
        Map<String, Integer> map = topicIdCaches.get(name);
        if (map == null) {
            map = new ConcurrentHashMap<>();
            topicIdCaches.put(name, map);
        }
        return map;
    }

    public final Map<String, Long> getSeqCache(String bizId) {
        Map<String, Long> map = seqCaches.get(bizId);
        if (map == null) {
            // The second lookup under the lock makes two threads racing on a new bizId end up with
            // the same map.
            synchronized (seqCaches) {
                map = seqCaches.get(bizId);
                if (map == null) {
                    map = new ConcurrentHashMap<>();
                    seqCaches.put(bizId, map);
                }
            }
        }
        return map;
    }

    /** The CIP key of a topic: env prefix, bizId, topic (TopicSyncTask reads it back). */
    public static String topicKey(String bizId, String topic) {
        // For example, bizId "b" and topic "t" give "beta/b/t" in Beta, "stage/b/t" in Stage and
        // "b/t" in any other environment.
        return (PikeCoreConfig.envType == PikeCoreConfig.EnvType.Beta ? "beta/"
                : PikeCoreConfig.envType == PikeCoreConfig.EnvType.Stage ? "stage/" : "") + bizId + "/" + topic;
    }

    public final void saveTopicRecord(String bizId, String topic, TopicRecord record) {
        // Without a context the record is not persisted, although updateTopicInfo has already
        // updated the in-memory seq cache.
        if (context == null) {
            return;
        }
        CIPStorageCenter.instance(context, storageChannel, 2).setParcelable(topicKey(bizId, topic), record);
    }
}
