/*
 * Starts a share for a page request. A single channel that resolves is shared directly through
 * ShareUtils; otherwise a share panel is launched with a channel mask and the content beans. For
 * the panel, this helper registers itself under its hashCode in ShareActivity's registry. The
 * panel's onChannelClick and onShareStatusChanged calls then report analytics and forward to the
 * listener stored by share(). pendingBean and beanMap keep the content chosen at share time, so a
 * later channel click can find the bean to report. share must run first, or the callbacks see a
 * null listener.
 */
package com.sankuai.kga.knb.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.SparseArray;

import com.dianping.titans.utils.TitansReporter;
import com.meituan.android.paladin.PaladinReporter;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.ShareNameCache;
import com.sankuai.android.share.ShareChannelNames;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase.ShareType;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.ShareChannelListener;
import com.sankuai.android.share.util.AppInstallUtil;
import com.sankuai.android.share.util.ShareUtils;
import com.sankuai.android.spawn.utils.AnalyseUtils;
import com.sankuai.kga.util.KgaLogger;
import com.sankuai.titans.UriKit;

import java.util.HashMap;

/* 分享管理类 */
public final class ShareHelper implements ShareChannelListener {

    /**
     * The application context, used for app-install checks and channel names in analytics.
     */
    public Context context;
    /**
     * Used by dispatchShare. The panel launch in share uses the activity argument instead.
     */
    public Activity activity;
    public AbstractShareListener listener = null;
    public ShareBaseBean pendingBean;
    public SparseArray<ShareBaseBean> beanMap = null;

    static {
        PaladinReporter.reportId(5406472336647896736L);
    }

    public ShareHelper(Activity activity) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
    }

    /**
     * True only for powers of two. For 128 the binary form is "10000000" and its last 1 is at
     * index 0, so it returns true. For 130 the form is "10000010", where the last 1 is at index 6,
     * so it returns false.
     */
    public static boolean isSingleBit(int shareCode) {
        String s = Integer.toBinaryString(shareCode);
        // Without this guard, Integer.MIN_VALUE, a 1 followed by 31 zeros, would pass; zero and
        // negative values return false.
        if (shareCode < 1) {
            return false;
        }
        return s.lastIndexOf("1") == 0;
    }

    public static void reportShareError(String pageURL, String methodName, String channel, int channelInt) {
        try {
            HashMap<String, Object> tag = new HashMap<>();
            tag.put("page", UriKit.basicURLString(Uri.parse(pageURL)));
            tag.put("code", "3199");
            tag.put("channel", channel);
            tag.put("channelInt", String.valueOf(channelInt));
            tag.put("method", methodName);
            // Any exception while building or sending the tag is only logged, so callers never see
            // it.
            TitansReporter.reportBabel(tag, "share_bridge_error");
        } catch (Exception e) {
            KgaLogger.logError("ShareHelper", "reportSingleShareException err:" + e.getMessage());
        }
    }

    /**
     * 渠道选择回调，上报分享点击并通知listener
     * @param shareGroupType 分享渠道
     */
    @Override
    public final void onChannelClick(int shareGroupType) {
        // A beanMap exists only when the panel got a friend bean; the clicked channel then selects
        // the bean for analytics.
        if (beanMap != null) {
            ShareBaseBean shareBaseBean = getBeanWithChannel(shareGroupType);
            reportAnalytics(shareBaseBean, shareGroupType);
        } else {
            // The instanceof test is also false for null, so nothing is reported when no bean is
            // pending.
            if (pendingBean instanceof ShareBaseBean) {
                reportAnalytics(pendingBean, shareGroupType);
            }
        }
        if (listener != null) {
            listener.onAction(shareGroupType);
        }
    }

    /**
     * 分享完成后回调，转发给listener
     */
    @Override
    public final void onShareStatusChanged(ShareType shareType, OnShareListener.ShareStatus shareStatus) {
        if (listener != null) {
            listener.onShareStatusChanged(shareType, shareStatus);
        }
    }

    /**
     * 分享控制逻辑
     * @param bean      分享内容
     * @param friendBean 若friendBean非空，一并存到dataBundle
     */
    public final void share(int group, int[] shareTypes, ShareBaseBean bean, ShareBaseBean friendBean, Activity activity, AbstractShareListener listener) {
        // The listener is replaced on every call; callbacks from an earlier share go to the latest
        // listener.
        this.listener = listener;
        // A single share code such as 10 maps through toFlag to 128, which is WeChat friend; that
        // channel prefers friendBean when one is given. A code that maps to -1 falls through to
        // the panel.
        if (shareTypes != null && shareTypes.length == 1) {
            int shareChannel = ShareCodeMapper.toFlag(shareTypes[0]);
            if (shareChannel != -1) {
                pendingBean = bean;
                if (shareChannel == 128 && friendBean != null) pendingBean = friendBean;
                dispatchShare(shareChannel, pendingBean);
                return;
            }
        }
        // Without share codes, group itself is taken as a flag. Group 256 is shared directly,
        // while group 384 (128 | 256) opens the panel.
        if (shareTypes == null && isSingleBit(group)) {
            pendingBean = bean;
            if (group == 128 && friendBean != null) pendingBean = friendBean;
            dispatchShare(group, pendingBean);
        } else {     // 多分享，跳转统一分享面板，接受share回调
            // The panel shows the page's channels: its share codes, or else the flag mask it gave.
            int channelMask = shareTypes == null ? Math.max(group, 0) : 0;
            if (shareTypes != null) {
                for (int shareCode : shareTypes) {
                    channelMask |= Math.max(ShareCodeMapper.toFlag(shareCode), 0);
                }
            }
            for (ShareBaseBean panelBean : new ShareBaseBean[]{bean, friendBean}) {
                if (panelBean != null) {
                    panelBean.setChannels(channelMask);
                }
            }
            Intent shareIntent = new Intent();
            shareIntent.setData(Uri.parse("hostapp://panel.example/open"));
            // With a friend bean, key 128 maps to friendBean, and keys 512, 2 and 256 map to the
            // main bean. The panel receives them inside a Bundle.
            if (friendBean != null) {
                Bundle dataBundle = new Bundle();
                beanMap = new SparseArray<>();
                beanMap.put(512, bean);
                beanMap.put(2, bean);
                beanMap.put(128, friendBean);
                beanMap.put(256, bean);
                dataBundle.putSparseParcelableArray("extra_share_data", beanMap);
                shareIntent.putExtra("extra_share_data", dataBundle);
            } else {
                // Clearing beanMap makes onChannelClick fall back to pendingBean.
                beanMap = null;
                pendingBean = bean;
                shareIntent.putExtra("extra_share_data", bean);
            }
            // The same hashCode string goes in the "listenercode" extra, which lets the panel find
            // this helper in the registry.
            ShareActivity.listenerRegistry.register(String.valueOf(this.hashCode()), this);
            shareIntent.putExtra("listenercode", String.valueOf(this.hashCode()));
            try {
                ShareNameCache.startShareWithReceiver(activity, shareIntent);
            } catch (Exception e) {
                // A failed launch is reported with -500 and the exception message.
                listener.onFail(-500, e.getMessage());
                KgaLogger.logError("ShareHelper", "startActivity err:" + e.getMessage());
            }
        }
    }

    private ShareBaseBean getBeanWithChannel(int shareChannel) {
        return toBean(shareChannel);
    }

    private ShareBaseBean toBean(int shareChannel) {
        // A channel without an entry falls back to valueAt(0). SparseArray keeps keys in ascending
        // order, so that is key 2, the main bean. Callers must ensure beanMap is non-null.
        if (beanMap.get(shareChannel) == null) return beanMap.valueAt(0);
        return beanMap.get(shareChannel);
    }

    public final void dispatchShare(int shareChannel, ShareBaseBean bean) {
        ShareType shareType;
        // The two WeChat flags need WeChat installed, and the two QQ flags need QQ; otherwise the
        // listener gets -502. Flags without a case here, such as 2048, reach default and get -500.
        switch (shareChannel) {
            case 256:
                if (AppInstallUtil.isWeChatInstalled(context)) {
                    shareType = ShareType.WEIXIN_CIRCLE;
                } else {
                    notifyChannelNotFound();
                    return;
                }
                break;
            case 128:
                if (AppInstallUtil.isWeChatInstalled(context)) {
                    shareType = ShareType.WEIXIN_FRIEDN;
                } else {
                    notifyChannelNotFound();
                    return;
                }
                break;
            case 512:
                if (AppInstallUtil.isQQInstalled(context)) {
                    shareType = ShareType.QQ;
                } else {
                    notifyChannelNotFound();
                    return;
                }
                break;
            case 2:
                if (AppInstallUtil.isQQInstalled(context)) {
                    shareType = ShareType.QZONE;
                } else {
                    notifyChannelNotFound();
                    return;
                }
                break;
            case 32:
                shareType = ShareType.SMS;
                break;
            case 64:
                shareType = ShareType.EMAIL;
                break;
            case 4096:
                shareType = ShareType.PASSWORD;
                break;
            default:
                if (listener != null) listener.onFail(-500, "native do not support");
                return;
        }
        // The listener is passed directly here, not this helper, so no analytics are reported on
        // this path.
        ShareUtils.dispatchShare(activity, shareType, bean, listener);
    }

    /**
     * 渠道不可用回调
     */
    public final void notifyChannelNotFound() {
        if (listener != null) {
            listener.onFail(-502, "can not find share channel,you should install channel app first");
        }
    }

    public static final class ShareCodeMapper {
        /**
         * Keyed by bit flags, not share codes; for example, 128 returns "WeixinFriend".
         */
        public static String toChannelName(int shareCode) {
            switch (shareCode) {
                case 2:
                    return "QZone";
                case 32:
                    return "SMS";
                case 64:
                    return "Email";
                case 128:
                    return "WeixinFriend";
                case 256:
                    return "WeixinCircle";
                case 512:
                    return "QQ";
                case 2048:
                    return "Copy";
                case 4096:
                    return "Password";
                default:
                    return "unknown";
            }
        }

        /**
         * Maps a share code to a distinct single-bit flag and returns -1 for unknown codes.
         * Callers either clamp -1 to 0 or treat it as "no direct share".
         */
        public static int toFlag(int shareCode) {
            switch (shareCode) {
                case 1:
                    return 2048;
                case 2:
                    return 32;        // 短信分享
                case 3:
                    return 64;       // 邮件分享
                case 4:
                    return 4096;        // 分享密码
                case 10:
                    return 128;    // 微信分享
                case 11:
                    return 256;    // 朋友圈分享
                case 20:
                    return 512;  // QQ分享
                case 21:
                    return 2;    // QQ空间分享
            }
            return -1;
        }
    }

    public final void reportAnalytics(ShareBaseBean bean, int shareChannel) {
        // The bean must be non-null, since its analytics tag is read; the channel name is resolved
        // through ShareChannelNames with the application context.
        AnalyseUtils.mge(bean.getAnalyticsTag(), "分享", ShareChannelNames.getChannelName(context, shareChannel));
    }
}
