package com.dianping.sdk.pike;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dianping.sdk.pike.packet.RrpcConsumeNewBean;
import com.dianping.sdk.pike.packet.RrpcMessageDownReplyNewBean;
import com.dianping.sdk.pike.packet.SyncSendNewBean;
import com.dianping.sdk.pike.packet.TopicNetworkStatusBean;
import com.dianping.sdk.pike.service.PacketSendRecord;
import com.dianping.sdk.pike.service.RawClient;

import java.util.List;
import java.util.Map;

/**
 * Each public method calls ensureInitialized first so the raw client is ready before the call
 * reaches the shared PikeManager.
 */
public final class PikeSyncManager {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(1074398234305015079L);
    }
    public RawClient rawClient;

    public PikeSyncManager(Context context, RawClient rawClient) {
        this.rawClient = rawClient;
        // PikeManager is a singleton, so every new PikeSyncManager calls init on the same instance
        // again.
        PikeManager.getInstance().init(context);
    }

    /**
     * 获取消息回调的offset,标记消息位置
     * @param syncSendNewBeen 需要填写bizId,topicName
     */
    public final void beginOrEndSync(SyncSendNewBean syncSendNewBeen) {
        ensureInitialized();
        // Overwrites the offset on the caller's bean with the stored value for bizId and
        // topicName, so both must be set first.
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
        // Returns without saving when the f.b check on bizId holds; the client has already been
        // readied by then.
        if (com.dianping.nvtunnelkit.utils.f.b(bizId))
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
        // Stopping still readies the client first.
        ensureInitialized();
        PikeManager.getInstance().stop();
    }


    public final void ensureInitialized() {
        // rawClient is not null-checked, so a manager built with null throws NullPointerException
        // from every public method.
        rawClient.ensureReady();
    }
}
