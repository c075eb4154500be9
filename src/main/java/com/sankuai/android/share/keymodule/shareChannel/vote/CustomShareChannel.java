/*
 * Builds a deep-link URI from the matched custom channel config and opens it inside the app. share
 * reads jumpUrl, cateId and the extra params from the matcher. If jumpUrl has no targetPath query,
 * params and buId are appended to jumpUrl itself; otherwise they are appended to the decoded
 * targetPath, which then replaces targetPath in the outer URI. startShareIntent launches the
 * result and reports success, while every failure path goes through shareFailed, whose error code
 * comes from getShareFailedCode. Each method first lets a loaded hot patch take the call.
 */
package com.sankuai.android.share.keymodule.shareChannel.vote;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.PTCustomConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase.ShareType;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.keymodule.ShareChannelBase;
import com.sankuai.android.share.util.ChannelConfigMatcher;
import com.sankuai.android.share.util.ShareLogger;
import com.sankuai.android.share.util.ShareReportUtils;
import com.sankuai.common.utils.IntentUtils;
import com.sankuai.kga.R;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Set;

/**
 * 自定义参数的分享
 */
public final class CustomShareChannel extends ShareChannelBase {
    // Hot-patch hook; every method first offers its call to a loaded patch.
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once, when the class is loaded.
        PaladinReporter.reportId(-9082733100685966726L);
    }

    /**
     * Picks one of two URL shapes, depending on whether jumpUrl carries a targetPath query, then
     * hands the finished URI to startShareIntent.
     */
    @Override
    public final void share(Context context, ShareType shareType, ShareBaseBean shareInfo, OnShareListener listener) {
        Object[] args = {context, shareType, shareInfo, listener};
        // If a patch supports this call, the patch runs instead and the body below is skipped.
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 1213448)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 1213448);
            return;
        }
        ChannelConfigMatcher channelConfigMatcher = shareInfo.getChannelConfigMatcher();
        // Without a matched config there is no jumpUrl to open, so the share fails before any
        // config field is read.
        if (channelConfigMatcher == null || channelConfigMatcher.matchedConfig == null) {
            shareFailed(context, shareType, shareInfo, listener);
            ShareLogger.log("Custom share failed,  ConfigManager == null ");
            return;
        }

        PTCustomConfig config = channelConfigMatcher.matchedConfig;
        HashMap<String, String> customParameter = channelConfigMatcher.params;
        String jumpUrl = config.jumpUrl;
        String cateId = config.cateId;
        String channel = config.channel;

        Uri uri = Uri.parse(jumpUrl);

        if (uri != null) {
            String targetPath = uri.getQueryParameter("targetPath");
            if (TextUtils.isEmpty(targetPath)) {
                StringBuilder builder = new StringBuilder(jumpUrl);
                if (customParameter != null) {
                    for (String key : customParameter.keySet()) {
                        builder.append(querySeparator(builder)).append(key).append("=").append(customParameter.get(key));
                    }
                }
                builder.append(querySeparator(builder)).append("buId=").append(cateId);
                startShareIntent(context, shareType, shareInfo, listener, Uri.parse(builder.toString()));
            } else {
                try {
                    // targetPath arrives decoded from the outer query and is decoded once more
                    // here, so params can be added to the inner path as plain text;
                    // appendQueryParameter encodes it again below.
                    final String decodePath = URLDecoder.decode(targetPath, "UTF-8");
                    StringBuilder builder = new StringBuilder(decodePath);
                    if (customParameter != null) {
                        for (String key : customParameter.keySet()) {
                            builder.append(querySeparator(builder)).append(key).append("=").append(customParameter.get(key));
                        }
                    }
                    builder.append(querySeparator(builder)).append("buId=").append(cateId);

                    // Every outer query name is copied, and only targetPath gets the extended
                    // inner path. getQueryParameter returns just the first value of a repeated
                    // name, and the HashMap does not keep the original order.
                    Set<String> queryNames = uri.getQueryParameterNames();
                    HashMap<String, String> newMap = new HashMap<>();
                    for (String name : queryNames) {
                        String value = TextUtils.equals(name, "targetPath") ? builder.toString() : uri.getQueryParameter(name);
                        newMap.put(name, value);
                    }

                    Uri.Builder uriBuilder = uri.buildUpon();
                    uriBuilder.clearQuery();
                    for (String key : newMap.keySet()) {
                        uriBuilder.appendQueryParameter(key, newMap.get(key));
                    }
                    startShareIntent(context, shareType, shareInfo, listener, uriBuilder.build());
                } catch (UnsupportedEncodingException e) {
                    shareFailed(context, shareType, shareInfo, listener);
                    ShareLogger.log(channel + " share failed, jumpUrl encode fail: + " + e.getMessage());
                }
            }
        } else {
            shareFailed(context, shareType, shareInfo, listener);
            ShareLogger.log("Custom share failed,  uri = null ");
        }
    }

    public final String querySeparator(StringBuilder uriBuilder) {
        Object[] args = {uriBuilder};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5473196)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5473196);
        }
        return uriBuilder.indexOf("?") != -1 ? "&" : "?";
    }

    /**
     * Shared end of every failure path. The cast means context must be an Activity. The listener
     * and the failure report both get the code from getShareFailedCode.
     */
    public final void shareFailed(Context context, ShareType shareType, ShareBaseBean shareInfo, OnShareListener listener) {
        Object[] args = {context, shareType, shareInfo, listener};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8128554)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8128554);
            return;
        }
        new SnackbarBuilder((Activity) context, context.getString(R.string.vote_share_fail), -1).show();
        ShareResultPresenter.handleShareFailed(shareType, listener, getShareFailedCode(shareInfo));
        ShareReportUtils.reportShareFailed(context, shareType, shareInfo, getShareFailedCode(shareInfo));
    }

    /**
     * Example: bizType "gift" gives GiftShareFailed and "vote" gives VoteShareFailed. Any other
     * value, null included since TextUtils.equals accepts null, falls back to
     * DefaultCustomShareFailed.
     */
    public static Constant.ErrorCode getShareFailedCode(ShareBaseBean shareInfo) {
        Object[] args = {shareInfo};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9330208)) {
            return (Constant.ErrorCode) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9330208);
        }
        String bizType = shareInfo.getBizType();
        if (TextUtils.equals(bizType, "gift")) {
            return Constant.ErrorCode.GiftShareFailed;
        } else if (TextUtils.equals(bizType, "vote")) {
            return Constant.ErrorCode.VoteShareFailed;
        }
        return Constant.ErrorCode.DefaultCustomShareFailed;
    }

    public final void startShareIntent(Context context, ShareType shareType, ShareBaseBean shareInfo, OnShareListener listener, Uri uri) {
        Object[] args = {context, shareType, shareInfo, listener, uri};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 3080456)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 3080456);
            return;
        }
        Intent intent = IntentUtils.viewIntent(uri);
        // Limiting the view intent to this app's package means only the app's own activities can
        // open the URI. If none matches, startActivity throws and the share fails.
        intent.setPackage(context.getPackageName());

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            shareFailed(context, shareType, shareInfo, listener);
            ShareLogger.log("Custom share failed, no activity for uri = " + uri);
            return;
        }
        // Success is only reported once startActivity returns. The listener is told
        // ShareType.CUSTOM, while the report keeps the caller's shareType.
        ShareResultPresenter.handleShareSuccess(ShareType.CUSTOM, listener);
        ShareReportUtils.reportShareSuccess(context, shareType, shareInfo);
        ShareLogger.log("share success, uri = " + uri);
    }
}
