/*
 * Reports RRPC consumption to the server in two independent parts. First it sends the rrpcStore
 * client info list, if non-empty, and sets rrpcAckPending. Then, when minute acks are enabled and
 * a sync manager exists, it sends one version-3 report carrying the whole consumed list, keyed by
 * the first entry's bizId and topic; it sets minuteAckPending and reports a monitor event.
 * finishCallback runs in finally, so it runs whether the body completes or throws.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeSyncManager;
import android.text.TextUtils;

import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.PikeManager;
import com.dianping.sdk.pike.message.MessageIdGenerator;
import com.dianping.sdk.pike.packet.ClientListPacket;
import com.dianping.sdk.pike.packet.CustomHeadBean;
import com.dianping.sdk.pike.packet.RrpcConsumeNewBean;
import com.dianping.sdk.pike.packet.RrpcConsumeReportUpSendNewBean;
import com.dianping.sdk.pike.util.MonitorReporter;

import dianping.com.nvlinker.NVLinker;

import java.util.List;

public final class RrpcAckTask implements Runnable {
    private final RawClient client;

    private Runnable finishCallback;
    public RrpcAckTask(RawClient client, Runnable finishCallback) {
        this.client = client;
        this.finishCallback = finishCallback;
    }
    @Override
    public final void run() {
        try {
            ClientListPacket listPacket = new ClientListPacket();
            listPacket.clientInfoMap = client.rrpcStore.getClientInfos();
            PikeLog.info(client.logTag, "rrpc consume ack task, size:" + listPacket.clientInfoMap.size());
            if (!listPacket.clientInfoMap.isEmpty()) {
                // The flag is set only when a packet is actually sent; an empty store leaves it as
                // it was.
                client.rrpcAckPending.set(true);
                RawClient.send(client, listPacket);
            }

            // RRPC 精准消费上报
            if(PikeCoreConfig.isRrpcMinuteAckEnabled() && client.syncManager != null) {
                // The sync manager's prepare runs before the consume list is read from
                // PikeManager.
                client.syncManager.prepare();
                List<RrpcConsumeNewBean> rrpcConsumeNewBeanList = PikeManager.getInstance().getRrpcConsumeList();
                if(rrpcConsumeNewBeanList != null && !rrpcConsumeNewBeanList.isEmpty()) {
                    // Only the first entry is checked, and its bizId and topic head the report
                    // while bizConsumeList carries the whole list. If that entry lacks either
                    // field, nothing is sent, even when later entries are complete.
                    RrpcConsumeNewBean rrpcConsumeBean = rrpcConsumeNewBeanList.get(0);
                    if(rrpcConsumeBean != null && !TextUtils.isEmpty(rrpcConsumeBean.bizId) && !TextUtils.isEmpty(rrpcConsumeBean.topicName)) {
                        String bizId = rrpcConsumeBean.bizId;
                        String topic = rrpcConsumeBean.topicName;

                        RrpcConsumeReportUpSendNewBean rrpcConsumeMinuteUserBean = new RrpcConsumeReportUpSendNewBean();
                        // Each report gets a fresh id from MessageIdGenerator.
                        rrpcConsumeMinuteUserBean.messageId = MessageIdGenerator.getInstance().nextId();
                        rrpcConsumeMinuteUserBean.setPacketVersion(3);
                        rrpcConsumeMinuteUserBean.setCustomHeader(new CustomHeadBean(bizId, topic));

                        rrpcConsumeMinuteUserBean.bizId = bizId;
                        rrpcConsumeMinuteUserBean.topicName = topic;
                        rrpcConsumeMinuteUserBean.bizConsumeList = rrpcConsumeNewBeanList;

                        client.minuteAckPending.set(true);
                        RawClient.send(client, rrpcConsumeMinuteUserBean);

                        // Reported after send returns, with the list's string form and the current
                        // count of pending bizIds.
                        MonitorReporter.report(7, 109, bizId, topic, rrpcConsumeNewBeanList.toString(), 1,
                                "send rrpc minute user ack success 109", client.getUuid(), client.appVersion, NVLinker.isAppBackground(), client.networkMonitor.getNetworkType(),
                                PikeCoreConfig.monitorTag, client.pendingBizIds.size());
                    }
                }
            }

        } finally {
            // A null finishCallback is allowed and simply skipped.
            if (finishCallback != null) {
                finishCallback.run();
            }
        }
    }
}
