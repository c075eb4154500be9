/*
 * Builds label maps for share statistics and sends each one as a click-type event under a fixed
 * bid: b_share_click, b_share_result, b_share_send, b_share_event or b_share_close. Most labels
 * start from base, where a missing type, bean or share id becomes "-999".
 */
package com.sankuai.android.share.util;

import android.content.Context;
import android.util.SparseArray;

import com.meituan.android.common.statistics.Statistics;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Statistics of the share flow (click, send, result, panel close), written as model events
 * (ShareEventUtil) when the statistics SDK is initialized.
 */
public final class ShareReportUtils {
    private ShareReportUtils() {
    }

    private static void send(String bid, Map<String, Object> lab) {
        // While the statistics SDK is not initialized, events are dropped, not queued.
        if (Statistics.isInitialized()) {
            ShareEventUtil.ShareEventInfo event = ShareEventUtil.createClickEvent(bid, lab);
            event.clearPageKey();
            event.send();
        }
    }

    private static Map<String, Object> base(IShareBase.ShareType type, ShareBaseBean bean) {
        Map<String, Object> lab = new HashMap<>();
        // Example: with a null bean, cid, bu_name and id are all "-999", while title still carries
        // the type's name.
        lab.put("title", type == null ? "-999" : type.name());
        lab.put("cid", bean == null ? "-999" : ShareUtils.getCid(bean));
        lab.put("bu_name", bean == null ? "-999" : ShareUtils.getBuName(bean));
        lab.put("id", bean == null || bean.getShareId() == null ? "-999" : bean.getShareId());
        return lab;
    }

    /** The report title of a channel (the channel's type name, "-999" when unknown). */
    public static String getChannelTitle(ShareBaseBean bean, int channel) {
        // Unknown channel ids map to NOCHANNELAVAILABLE, which is reported as "-999".
        IShareBase.ShareType type = IShareBase.ShareType.fromChannelId(channel);
        return type == IShareBase.ShareType.NOCHANNELAVAILABLE ? "-999" : type.name();
    }

    public static void reportShare(Context context, IShareBase.ShareType type, ShareBaseBean bean) {
        send("b_share_click", base(type, bean));
    }

    public static void reportShare(Context context, Map<String, Object> params, String cid, String bid, int channel) {
        // The caller's map is copied, so adding channel and cid never changes it; these two keys
        // override any matching keys in params.
        Map<String, Object> lab = params == null ? new HashMap<String, Object>() : new HashMap<>(params);
        lab.put("channel", channel);
        lab.put("cid", cid);
        send(bid, lab);
    }

    public static void reportShareSuccess(Context context, IShareBase.ShareType type, ShareBaseBean bean) {
        Map<String, Object> lab = base(type, bean);
        lab.put("result", "success");
        // Result and send events share the base labels and differ only in the bid and in the
        // result or send key.
        send("b_share_result", lab);
    }

    public static void reportShareFailed(Context context, IShareBase.ShareType type, ShareBaseBean bean, Constant.ErrorCode code) {
        Map<String, Object> lab = base(type, bean);
        lab.put("result", "fail");
        // A null error code is reported as "-999", otherwise as the enum constant's name.
        lab.put("code", code == null ? "-999" : code.name());
        send("b_share_result", lab);
    }

    /**
     * An alias of reportShareFailed with the same labels.
     */
    public static void reportFailure(Context context, IShareBase.ShareType type, ShareBaseBean bean, Constant.ErrorCode code) {
        reportShareFailed(context, type, bean, code);
    }

    public static void reportSendSuccess(Context context, IShareBase.ShareType type, ShareBaseBean bean) {
        Map<String, Object> lab = base(type, bean);
        lab.put("send", "success");
        send("b_share_send", lab);
    }

    public static void reportSendFailed(Context context, IShareBase.ShareType type, ShareBaseBean bean, Constant.ErrorCode code) {
        Map<String, Object> lab = base(type, bean);
        lab.put("send", "fail");
        lab.put("code", code == null ? "-999" : code.name());
        send("b_share_send", lab);
    }

    public static void reportEvent(Context context, Map<String, Object> info) {
        // The caller's map is sent as it is, with no base labels added.
        send("b_share_event", info);
    }

    /** The panel closed; channel is the chosen channel or -1. */
    public static void reportDialogClose(Context context, String pageSource, SparseArray<ShareBaseBean> shareData, String extraInfo, int channel) {
        Map<String, Object> lab = new HashMap<>();
        lab.put("source", pageSource);
        lab.put("channel", channel);
        lab.put("extra", extraInfo);
        // Only the bean stored under key 0 supplies the cid; a null array or no entry at key 0
        // gives "-999".
        ShareBaseBean bean = shareData == null ? null : shareData.get(0);
        lab.put("cid", bean == null ? "-999" : ShareUtils.getCid(bean));
        send("b_share_close", lab);
    }
}
