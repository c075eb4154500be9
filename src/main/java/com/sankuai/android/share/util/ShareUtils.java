package com.sankuai.android.share.util;

import android.content.Context;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.share.bean.PTCustomConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.ShareEnvUtils;
import com.sankuai.android.share.common.util.ShareWorkRunnable;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.keymodule.shareChannel.service.ShareChannelService;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.util.HashMap;
import java.util.List;

public final class ShareUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-1626204981426527782L);
    }

    /**
     * Each call starts its own named thread, so the WeChat check never blocks the caller.
     */
    public static void startWechatCheckThread(Context context, WXMediaMessage.IMediaObject iMediaObject, ShareBaseBean shareBaseBean) {
        Object[] objArr = {context, iMediaObject, shareBaseBean};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15594182)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15594182);
        } else {
            Jarvis.newThread("share-check-wechat-thread", new ShareWorkRunnable(iMediaObject, context, shareBaseBean)).start();
        }
    }

    /**
     * Attaches a ChannelConfigMatcher to the bean. When the matched config is valid, bubble
     * included, it also records that bubble under the config's channel. A null bean is ignored.
     */
    public static void applyBubbleConfig(ShareBaseBean shareBaseBean) {
        Object[] objArr = {shareBaseBean};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6206550)) {
            if (shareBaseBean != null) {
                List<String> enabledKeys = ShareEnvUtils.getEnabledKeys();
                // False when no keys are enabled or the bean's channel key is not among them.
                boolean matched = enabledKeys != null && !enabledKeys.isEmpty() && enabledKeys.contains(shareBaseBean.getChannelKey());
                ChannelConfigMatcher channelConfigMatcher = new ChannelConfigMatcher(shareBaseBean.getCustomConfig(), shareBaseBean.getChannelKey(), matched);
                PTCustomConfig pTCustomConfig = channelConfigMatcher.matchedConfig;
                if (pTCustomConfig != null && pTCustomConfig.isValid() && pTCustomConfig.isBubbleValid()) {
                    HashMap<String, String> bubbleMap = shareBaseBean.getBubbleMap();
                    // Adding to an existing map replaces any earlier bubble for the same channel.
                    if (bubbleMap != null) {
                        bubbleMap.put(pTCustomConfig.channel, pTCustomConfig.bubble);
                    } else {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put(pTCustomConfig.channel, pTCustomConfig.bubble);
                        shareBaseBean.setBubbleMap(hashMap);
                    }
                }
                // The matcher is attached even when no bubble was added.
                shareBaseBean.setConfigMatcher(channelConfigMatcher);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6206550);
    }

    /**
     * Always returns null; the outcome reaches the caller only through the listener.
     */
    public static IShareBase dispatchShare(Context context, IShareBase.ShareType shareType, ShareBaseBean shareBaseBean, OnShareListener onShareListener) {
        Object[] objArr = {context, shareType, shareBaseBean, onShareListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 445182)) {
            return (IShareBase) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 445182);
        }
        // Weibo is reported as failed at once and never reaches the channel service.
        if (shareType == IShareBase.ShareType.SINA_WEIBO) {
            ShareResultPresenter.handleShareFailed(shareType, onShareListener, null);
            return null;
        }
        ShareChannelService.share(context, shareType, shareBaseBean, onShareListener);
        return null;
    }

    /**
     * Maps one channel flag to its name. The flags are powers of two, so 2 gives "Qzone" and 128
     * gives "WeixinFriends". Any other value, including a combination such as 2 | 32 = 34, gives
     * "".
     */
    public static String getChannelName(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 935461) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 935461) : i != 2 ? i != 32 ? i != 128 ? i != 256 ? i != 512 ? i != 1024 ? i != 2048 ? i != 4096 ? i != 8192 ? i != 262144 ? "" : "Vote" : "Poster" : "Password" : "Copy" : "More" : "QQ" : "WeixinTimeline" : "WeixinFriends" : "sms" : "Qzone";
    }
}
