/*
 * An instance holds the bizId, channel and epoch that one pull was sent with. Both outcomes log,
 * optionally report SLA with the time since startTime, and call schedulePull only if the client
 * still matches. The handler reads messageCount and pullTime that AggMessageHandler wrote from the
 * reply, and keeps failCount, pullStatus and firstSuccess on the client.
 */
package com.dianping.sdk.pike.agg;

import com.dianping.sdk.pike.PikeCallback;
import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.util.LiveConfigManager;
import com.dianping.sdk.pike.util.PikeLiveMonitor;
import com.dianping.sdk.pike.util.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Result of a single pull request; reports it and schedules the next pull
 * as long as the client is still on the same channel and join epoch.
 */
public final class MessageSendCallback implements PikeCallback {
    public final PikeAggClient client;
    public final boolean reportEnabled;
    public final long startTime;
    public final String bizId;
    public final String channel;
    public final long epoch;

    public MessageSendCallback(PikeAggClient client, boolean reportEnabled, long startTime, String bizId, String channel, long epoch) {
        this.client = client;
        this.reportEnabled = reportEnabled;
        this.startTime = startTime;
        this.bizId = bizId;
        this.channel = channel;
        this.epoch = epoch;
    }

    @Override
    public final void onFailed(int code, String msg) {
        PikeLogger.logDebug("PikeAggClient", "" + code + ", " + msg);
        if (reportEnabled) {
            PikeLiveMonitor.getInstance().reportSla(false, System.currentTimeMillis() - startTime, bizId, channel, code, msg);
        }

        // A callback from an earlier channel or join epoch changes nothing and schedules no
        // further pull.
        if (StringUtils.isNotEmpty(client.channel) && client.channel.equals(channel) && client.epoch == epoch) {
            // Grows on each matching failure and is reset to 0 by the next matching success.
            client.failCount++;

            // Failures retry after 1000 ms, except code -64, which retries at once.
            long pullDelay = 1000L;
            if (code == -64) {
                pullDelay = 0L;
            }

            PikeLogger.logDebug("PikeAggClient", "" + pullDelay);

            PikeAggClient.schedulePull(client, pullDelay);
        }
    }

    @Override
    public final void onSuccess(String returnMsg) {
        PikeLogger.logDebug("PikeAggClient",
                new StringBuilder("").append(returnMsg).append(" msgCount: ").append(client.messageCount)
                        .toString());
        if (reportEnabled) {
            PikeLiveMonitor.getInstance().reportSla(true, System.currentTimeMillis() - startTime, bizId, channel, 0, null);
        }

        if (StringUtils.isNotEmpty(client.channel) && client.channel.equals(channel) && client.epoch == epoch) {
            client.failCount = 0;
            client.pullStatus = 1;

            // 50 ms stays when the reply had no messages and reporting is off, or on the first
            // empty success with reporting on.
            long pullDelay = 50L;
            if (client.messageCount > 0) {
                // With messages, the interval comes from the fetch config for this bizId and
                // channel, e.g. 5000 becomes 2000 and 10 becomes 50.
                LiveConfigManager.FetchConfig fetchConfig = LiveConfigManager.getInstance().getFetchConfig(bizId, channel);
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = LiveConfigManager.FetchConfig.changeQuickRedirect;
                // delay is clamped to [50, 2000] ms
                pullDelay = PatchProxy.isSupport(args, fetchConfig, redirect, 15375461)
                        ? ((Long) PatchProxy.accessDispatch(args, fetchConfig, redirect, 15375461)).longValue()
                        : Math.max(Math.min(2000L, fetchConfig.fetchInterval), 50L);
            } else if (reportEnabled) {
                // The first empty success with reporting on keeps 50 ms and sets firstSuccess.
                // Later ones wait pullTime times 1000 ms, never less than 50, e.g. pullTime 3
                // gives 3000.
                if (!client.firstSuccess) {
                    client.firstSuccess = true;
                } else {
                    pullDelay = Math.max(client.pullTime * 1000L, 50L);
                }
            }

            PikeLogger.logDebug("PikeAggClient",
                    new StringBuilder("").append(pullDelay).append("")
                            .append(bizId).append("").append(channel).append(", lastMessageCountWhenSuccess: ")
                            .append(client.messageCount).toString());

            PikeAggClient.schedulePull(client, pullDelay);
        }
    }
}
