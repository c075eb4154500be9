/*
 * Runnable that fills the sync manager's consumeAckInfo from persisted storage. Unless a
 * PatchProxy patch supplies the map, it reads every entry of the manager's loginAckChannel store
 * and maps each key to a biz id through bizIdFromKey. It parses string values as JSON ClientInfo
 * and groups them per biz id, keyed by ClientInfo.id. The nested result is merged with putAll, so
 * an existing biz entry in consumeAckInfo is replaced whole rather than combined.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeSyncManager;
import com.dianping.nvtunnelkit.utils.StringUtils;
import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.packet.ClientInfo;
import com.dianping.sdk.pike.util.GsonUtils;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 从缓存加载消息消费进度
 */
public final class ConsumeAckLoader implements Runnable {

    public final PikeSyncManager manager;

    public ConsumeAckLoader(PikeSyncManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        PikeSyncManager manager = this.manager;
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = PikeSyncManager.changeQuickRedirect;
        Map batchesMapAck;
        if (PatchProxy.isSupport(params, manager, redirect, 265230)) {
            batchesMapAck = (Map) PatchProxy.accessDispatch(params, manager, redirect, 265230);
        } else {
            HashMap cached = new HashMap<>();
            try {
                Map all = CIPStorageCenter.instance(manager.context, manager.loginAckChannel, 2).getAll();
                if (all != null && !all.isEmpty()) {
                    for (Map.Entry entry : (Set<Map.Entry>) all.entrySet()) {
                        String bizId = manager.bizIdFromKey((String) entry.getKey());
                        // Keys that yield no biz id are skipped.
                        if (StringUtils.isEmpty(bizId)) {
                            continue;
                        }
                        Object value = entry.getValue();
                        if (value instanceof String) {
                            ClientInfo clientInfo = GsonUtils.fromJson((String) value, ClientInfo.class);
                            Map bizAcks = (Map) cached.get(bizId);
                            if (bizAcks == null) {
                                bizAcks = new HashMap<>();
                                cached.put(bizId, bizAcks);
                            }
                            // A later entry with the same ClientInfo id under one biz id
                            // overwrites the earlier one.
                            bizAcks.put(clientInfo.id, clientInfo);
                            continue;
                        }
                        PikeLog.log("PikeSyncManager", "Value for key is not a String, key:" + bizId);
                    }
                }
            } catch (Exception e) {
                // An exception while reading or parsing stops the scan. Entries grouped before it
                // are still used, because cached is assigned to the result only after the catch.
                PikeLog.log("PikeSyncManager", "getInnerLoginConsumeAckInfo from cache error");
            }
            batchesMapAck = cached;
        }
        // Nothing is merged when the result is null or empty, leaving consumeAckInfo untouched.
        if (batchesMapAck != null && !batchesMapAck.isEmpty()) {
            this.manager.consumeAckInfo.putAll(batchesMapAck);
        }
    }
}
