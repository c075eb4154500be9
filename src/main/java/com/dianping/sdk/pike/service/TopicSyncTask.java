/*
 * Fills an alias packet's items from stored sync records, then sends it through the client. For
 * each non-empty topic it reads the saved sequence and timestamp, copies them into an item and
 * primes the per-bizId sequence cache. Topics with no record are still sent, with the item's
 * default values. The built list replaces the packet's existing items before sending.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeSyncManager;
import com.dianping.nvtunnelkit.utils.StringUtils;
import com.dianping.sdk.pike.PikeCallback;
import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.packet.AliasPacket;
import com.dianping.sdk.pike.packet.PacketItem;
import com.meituan.android.cipstorage.CIPStorageCenter;

import java.util.ArrayList;

public final class TopicSyncTask implements Runnable {
    public final RawClient client;
    public final AliasPacket aliasPacket;
    public final PikeCallback callback;

    public TopicSyncTask(RawClient client, AliasPacket aliasPacket, PikeCallback callback) {
        this.client = client;
        this.aliasPacket = aliasPacket;
        this.callback = callback;
    }

    @Override
    public final void run() {
        PikeSyncManager syncManager = client.syncManager;
        // The sync manager is initialised before its storage and cache are used.
        syncManager.init();
        ArrayList<PacketItem> items = new ArrayList<>();
        for (String topic : aliasPacket.topics) {
            if (StringUtils.isEmpty(topic)) {
                continue;
            }
            PacketItem item = new PacketItem();
            String bizId = aliasPacket.bizId;
            // 从本地存储恢复该 topic 的同步记录，存储键按环境区分
            String key = (PikeCoreConfig.envType == PikeCoreConfig.EnvType.Beta ? "beta/"
                    : PikeCoreConfig.envType == PikeCoreConfig.EnvType.Stage ? "stage/" : "") + bizId + "/" + topic;
            PikeSyncManager.TopicRecord record = CIPStorageCenter.instance(syncManager.context, syncManager.storageChannel, 2)
                    .getParcelable(key, PikeSyncManager.TopicRecord.CREATOR);
            item.topic = topic;
            if (record != null) {
                item.seq = record.seq;
                item.timestamp = record.timestamp;
                syncManager.getSeqCache(bizId).put(topic, record.seq);
            }
            items.add(item);
        }
        aliasPacket.items = items;
        client.sendAliasPacket(aliasPacket, callback);
    }
}
