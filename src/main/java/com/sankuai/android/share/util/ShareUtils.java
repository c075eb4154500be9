/*
 * Static helpers for the share flow. They start a WeChat check thread, merge a matched custom
 * config's bubble into the bean, and send a share to the channel service. They also turn a channel
 * value into its name, hand out share ids, and read bean fields with "" or "-999" when missing.
 * Share ids for panel keys live in one static map, guarded by the synchronized
 * `getShareId(String)`. Ids for beans are stored on the bean itself. Completion of share
 * preparation is always posted to a share handler rather than run in place.
 */
package com.sankuai.android.share.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.ShareState;
import com.sankuai.android.share.bean.PTCustomConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.ShareEnvUtils;
import com.sankuai.android.share.common.util.ShareWorkRunnable;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.keymodule.shareChannel.service.ShareChannelService;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ShareUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-1626204981426527782L);
    }

    public static void startWechatCheckThread(Context context, WXMediaMessage.IMediaObject iMediaObject, ShareBaseBean shareBaseBean) {
        Object[] objArr = {context, iMediaObject, shareBaseBean};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15594182)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15594182);
        } else {
            // The check runs on its own named thread, so this method returns at once.
            Jarvis.newThread("share-check-wechat-thread", new ShareWorkRunnable(iMediaObject, context, shareBaseBean)).start();
        }
    }

    public static void applyBubbleConfig(ShareBaseBean shareBaseBean) {
        Object[] objArr = {shareBaseBean};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6206550)) {
            if (shareBaseBean != null) {
                List<String> enabledKeys = ShareEnvUtils.getEnabledKeys();
                // True only when the enabled-key list is non-null, non-empty and holds the bean's
                // channel key; a null list gives false.
                boolean matched = enabledKeys != null && !enabledKeys.isEmpty() && enabledKeys.contains(shareBaseBean.getChannelKey());
                ChannelConfigMatcher channelConfigMatcher = new ChannelConfigMatcher(shareBaseBean.getCustomConfig(), shareBaseBean.getChannelKey(), matched);
                PTCustomConfig pTCustomConfig = channelConfigMatcher.matchedConfig;
                // A bubble is recorded only when a config matched and both validity checks pass.
                // `put` replaces any earlier bubble for that channel.
                if (pTCustomConfig != null && pTCustomConfig.isValid() && pTCustomConfig.isBubbleValid()) {
                    HashMap<String, String> bubbleMap = shareBaseBean.getBubbleMap();
                    if (bubbleMap != null) {
                        bubbleMap.put(pTCustomConfig.channel, pTCustomConfig.bubble);
                    } else {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put(pTCustomConfig.channel, pTCustomConfig.bubble);
                        shareBaseBean.setBubbleMap(hashMap);
                    }
                }
                // The matcher is stored on the bean even when no bubble was added.
                shareBaseBean.setConfigMatcher(channelConfigMatcher);
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6206550);
    }

    public static IShareBase dispatchShare(Context context, IShareBase.ShareType shareType, ShareBaseBean shareBaseBean, OnShareListener onShareListener) {
        Object[] objArr = {context, shareType, shareBaseBean, onShareListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 445182)) {
            return (IShareBase) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 445182);
        }
        // `SINA_WEIBO` is reported as failed and never reaches the channel service; both paths
        // return null.
        if (shareType == IShareBase.ShareType.SINA_WEIBO) {
            ShareResultPresenter.handleShareFailed(shareType, onShareListener, null);
            return null;
        }
        ShareChannelService.share(context, shareType, shareBaseBean, onShareListener);
        return null;
    }

    public static String getChannelName(int i) {
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Only exact values map to a name: 2 gives "Qzone", 32 "sms", 128 "WeixinFriends", 256
        // "WeixinTimeline", 512 "QQ", 1024 "More", 2048 "Copy", 4096 "Password", 8192 "Poster",
        // 262144 "Vote". Any other value, including a sum such as 34 (2 + 32), gives "".
        return PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 935461) ? (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 935461) : i != 2 ? i != 32 ? i != 128 ? i != 256 ? i != 512 ? i != 1024 ? i != 2048 ? i != 4096 ? i != 8192 ? i != 262144 ? "" : "Vote" : "Poster" : "Password" : "Copy" : "More" : "QQ" : "WeixinTimeline" : "WeixinFriends" : "sms" : "Qzone";
    }

    /** The share ids handed out per listener key (ShareActivity's "listenercode"). */
    private static final Map<String, String> SHARE_IDS = new HashMap<>();

    /** A new share id: 16 hex characters. */
    public static String generateShareId() {
        // A random UUID has 32 hex digits once its four dashes are removed; the first 16 are kept.
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }

    public static String generateAppShare() {
        return generateShareId();
    }

    /** The share id of a share panel (by its listener key), made on first use. */
    public static synchronized String getShareId(String key) {
        // An empty or null key gets "" and nothing is stored.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // The same key returns the same id on every later call. Nothing in this class removes
        // entries, so the map grows with each new key.
        String id = SHARE_IDS.get(key);
        if (id == null) {
            id = generateShareId();
            SHARE_IDS.put(key, id);
        }
        return id;
    }

    /** The share id of a bean, made and stored on the bean when it has none. */
    public static String getShareId(Context context, IShareBase.ShareType type, ShareBaseBean bean) {
        if (bean == null) {
            return "";
        }
        // The bean is changed here, so later calls, including through `getChannelShareId`, return
        // the same id.
        if (TextUtils.isEmpty(bean.getShareId())) {
            bean.setShareId(generateShareId());
        }
        return bean.getShareId();
    }

    public static String getChannelShareId(Context context, IShareBase.ShareType type, ShareBaseBean bean) {
        return getShareId(context, type, bean);
    }

    public static String getCid(ShareBaseBean bean) {
        // A null bean or null cid gives "".
        return bean == null || bean.getCid() == null ? "" : bean.getCid();
    }

    public static String getBuName(ShareBaseBean bean) {
        // A null bean or null business name gives "".
        return bean == null || bean.getBuName() == null ? "" : bean.getBuName();
    }

    /** The trace of the share's extra parameters (a JSON object), or null. */
    public static JSONObject getTrace(ShareBaseBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.getExtraParameters())) {
            return null;
        }
        try {
            // A missing "trace" key, or one that is not an object, gives null. Malformed JSON is
            // caught and also gives null.
            return new JSONObject(bean.getExtraParameters()).optJSONObject("trace");
        } catch (JSONException e) {
            return null;
        }
    }

    /** How the share was ordered on the panel ("-999" when not known). */
    public static String getSortType(ShareBaseBean bean, IShareBase.ShareType type) {
        return "-999";
    }

    /** The link of the share's QR code (the share URL, "-999" when none). */
    public static String getQrCodeUrl(ShareBaseBean bean, IShareBase.ShareType type) {
        // A null bean or an empty URL gives "-999".
        return bean == null || TextUtils.isEmpty(bean.getUrl()) ? "-999" : bean.getUrl();
    }

    public static String getQrcodeUrl(ShareBaseBean bean, IShareBase.ShareType type) {
        return getQrCodeUrl(bean, type);
    }

    /** The text of a share: its content, or its title when there is none. */
    public static String getShareContent(Context context, IShareBase.ShareType type, ShareBaseBean bean) {
        if (bean == null) {
            return "";
        }
        // The title is used when the content is empty. For example, content "" with title "Hi"
        // gives "Hi", and a null title gives "".
        return TextUtils.isEmpty(bean.getContent()) ? (bean.getTitle() == null ? "" : bean.getTitle()) : bean.getContent();
    }

    /** Ends the share panel the activity shows. */
    public static void finishShare(Activity activity) {
        // Only a `ShareActivity` that is not already finishing is finished; any other activity is
        // left alone.
        if (activity instanceof ShareActivity && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Runs the preparation before a channel shares: the completion runs on the share handler
     * (the aidata feature of the share page views is used when a feature service subscribed,
     * ShareState.shareCallbacks; without it the share goes on at once).
     */
    public static void prepareShare(Context context, final ShareCompleteCallbacks.ShareCompleteCallback completion) {
        // The shared callbacks in `ShareState` are used when set; otherwise a fresh instance
        // supplies the handler.
        ShareCompleteCallbacks callbacks = ShareState.shareCallbacks;
        if (callbacks == null) {
            callbacks = new ShareCompleteCallbacks();
        }
        // Posting means `onComplete` never runs inside this call, even on the handler's own
        // thread; it runs after `prepareShare` returns.
        callbacks.shareHandler.post(new Runnable() {
            @Override
            public void run() {
                completion.onComplete();
            }
        });
    }
}
