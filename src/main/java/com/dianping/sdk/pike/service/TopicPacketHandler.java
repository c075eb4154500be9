/*
 * Applies a topic list response to the client's sync manager. The packet's message selects which
 * topic map and key cache to use, and its offset selects the operation: 0 adds or replaces items,
 * 1 removes them, and 2 clears the whole map. Each valid item that has a key is also cached by key
 * and saved as a record, for any offset other than 2.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeSyncManager;
import com.dianping.nvtunnelkit.utils.StringUtils;
import com.dianping.sdk.pike.handler.PacketDispatcher;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.packet.PacketItem;
import com.dianping.sdk.pike.packet.PacketListResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public final class TopicPacketHandler extends PacketDispatcher.PacketHandler {

    public final RawClient client;

    public TopicPacketHandler(RawClient client) {
        this.client = client;
    }

    @Override
    public final void handlePacket(Packet packet) {
        // The cast lets a null packet through, and the null check below handles it. Any packet
        // type other than PacketListResponse throws ClassCastException here.
        PacketListResponse packetInfo = (PacketListResponse) packet;
        PikeSyncManager syncManager = client.syncManager;
        Object[] objArr = {packetInfo};
        ChangeQuickRedirect changeQuickRedirect = PikeSyncManager.changeQuickRedirect;
        // If PatchProxy reports support for this call, the call is dispatched there and none of
        // the map updates below run.
        if (PatchProxy.isSupport(objArr, syncManager, changeQuickRedirect, 9771979)) {
            PatchProxy.accessDispatch(objArr, syncManager, changeQuickRedirect, 9771979);
            return;
        }
        // This runs before the null check, so a null or empty response still initializes the
        // manager.
        syncManager.ensureInit();
        if (packetInfo != null && !StringUtils.isEmpty(packetInfo.message)) {
            Map<Integer, PacketItem> topicMap = syncManager.getTopicMap(packetInfo.message);
            // A clear ignores the items. It also leaves the key cache and saved records untouched.
            if (2 == packetInfo.offset) {
                topicMap.clear();
            } else if (packetInfo.items != null && !packetInfo.items.isEmpty()) {
                for (PacketItem item : packetInfo.items) {
                    // Null items and ids of zero or below are skipped. For an offset outside 0 to
                    // 2, such as 3, the map is left alone, but the key cache and record below are
                    // still written.
                    if (item != null && item.id > 0) {
                        switch (packetInfo.offset) {
                            case 0:
                                topicMap.put(item.id, syncManager.createTopicItem(item.id, item.value));
                                break;
                            case 1:
                                topicMap.remove(item.id);
                        }

                        // A keyed item maps its key to its id in the per-topic cache and saves an
                        // id/value record under that key.
                        if (StringUtils.isNotEmpty(item.key)) {
                            syncManager.getTopicIdCache(packetInfo.message).put(item.key, item.id);
                            PikeSyncManager.TopicRecord record = new PikeSyncManager.TopicRecord();
                            record.id = item.id;
                            record.value = item.value;
                            syncManager.saveTopicRecord(packetInfo.message, item.key, record);
                        }
                    }
                }
            }
        }
    }
}
