/*
 * Prepares and launches a share. appendLchParam builds the tracking lch query value for a URL.
 * appendShareLch and appendPosterLch apply it to the share URL or to the poster QR-code jump URL,
 * writing back only a non-empty result. startShare then closes the share dialog, notifies the
 * listener, tags the target path with the share id, reports the share and hands off to the
 * channel. The lch and target-path values read the bean's share id, so it should be set before
 * these run.
 */
package com.sankuai.android.share.keymodule;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.ShareDialog;
import com.sankuai.android.share.common.ShareDialogCallback;
import com.sankuai.android.share.common.util.ShareEnvUtils;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.util.ShareReportUtils;
import com.sankuai.android.share.util.ShareUtils;

public final class ShareLaunchHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(8214203529930587116L);
    }

    /**
     * 对分享链接增加lch参数
     */
    public static String appendLchParam(
        Context context, ShareBaseBean shareBean, IShareBase.ShareType shareType, String url) {

        // A registered patch computes the URL instead, and the body is skipped.
        if (PatchProxy.isSupport(new Object[]{context, shareBean, shareType, url
        }, null, changeQuickRedirect, 5158397)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, shareBean, shareType, url
            }, null, changeQuickRedirect, 5158397);
        }
        Uri oldUri = Uri.parse(url);
        boolean needDivider = false;
        StringBuilder lchBuilder = new StringBuilder();

        // An existing lch value is kept as a prefix joined by three underscores, and needDivider
        // records that it must be replaced in place rather than appended.
        if (oldUri != null && !TextUtils.isEmpty(oldUri.getQueryParameter("lch"))) {
            lchBuilder.append(oldUri.getQueryParameter("lch") + "___");//追加已有的lch参数，然后重新添加
            needDivider = true;
        }
        // With channel lch enabled, the suffix comes from a channel-specific share id; otherwise
        // it is the bean's own share id.
        if (ShareEnvUtils.isChannelLchEnabled()) {
            lchBuilder.append("appshare_").append(ShareUtils.getChannelShareId(context, shareType, shareBean));
        } else {
            lchBuilder.append("appshare_").append(shareBean.getShareId());
        }
        String newUrl = null;
        // Example: a url ending ?lch=abc, with share id 123 and channel lch off, becomes
        // lch=abc___appshare_123 by plain text replacement. A url with no lch gets
        // lch=appshare_123 appended through Uri.Builder, which encodes the value.
        if (needDivider) {

            newUrl = url.replace("lch=" + oldUri.getQueryParameter("lch"), "lch=" + lchBuilder.toString());

        } else {
            if (oldUri != null) {
                newUrl = oldUri.buildUpon().appendQueryParameter("lch", lchBuilder.toString()).toString();
            }

        }
        return newUrl;
    }

    /**
     * 海报分享链接加上lch参数
     */
    public static void appendPosterLch(Context context, ShareBaseBean shareBean, PosterConfig posterConfig) {
        if (PatchProxy.isSupport(new Object[]{context, shareBean, posterConfig}, null, changeQuickRedirect, 11818422)) {
            PatchProxy.accessDispatch(new Object[]{context, shareBean, posterConfig}, null, changeQuickRedirect, 11818422);
            return;
        }
        if (shareBean == null || TextUtils.isEmpty(posterConfig.getQrCodeJumpUrl())) {
            return;
        }
        String qrCodeJumpUrl = posterConfig.getQrCodeJumpUrl();
        String newUrl = appendLchParam(context, shareBean, IShareBase.ShareType.POSTER, qrCodeJumpUrl);
        // An empty result leaves the existing jump URL untouched, so the config keeps its previous
        // value.
        if (!TextUtils.isEmpty(newUrl)) {
            posterConfig.setQrCodeJumpUrl(newUrl);
        }
    }

    /**
     * 分享链接追加lch参数
     *
     * @param context   上下文
     * @param shareBean shareBean
     */
    public static void appendShareLch(Context context, ShareBaseBean shareBean, IShareBase.ShareType shareType) {
        if (PatchProxy.isSupport(new Object[]{context, shareBean, shareType}, null, changeQuickRedirect, 10113238)) {
            PatchProxy.accessDispatch(new Object[]{context, shareBean, shareType}, null, changeQuickRedirect, 10113238);
            return;
        }
        if (shareBean == null || TextUtils.isEmpty(shareBean.getUrl())) {
            return;
        }
        String url = shareBean.getUrl();
        String newUrl = appendLchParam(context, shareBean, shareType, url);
        if (!TextUtils.isEmpty(newUrl)) {
            shareBean.setUrl(newUrl);
        }
    }

    public static void startShare(Context context, IShareBase.ShareType shareType, ShareBaseBean data, OnShareListener listener, ShareChannel shareChannel) {
        if (PatchProxy.isSupport(new Object[]{context, shareType, data, listener, shareChannel}, null, changeQuickRedirect, 14277520)) {
            PatchProxy.accessDispatch(new Object[]{context, shareType, data, listener, shareChannel}, null, changeQuickRedirect, 14277520);
            return;
        }
        // The dialog is dismissed and the listener is told the share started before any channel
        // work begins.
        ShareDialog.dismissDialog(context);
        if (listener instanceof ShareDialogCallback) {
            ((ShareDialogCallback) listener).onShareStart();
        }
        // The share id is added to the target path only when both the path and the target id are
        // present. A path that already holds a query gets &, otherwise ?, so pages/x with id 9
        // becomes pages/x?mt_share_id=9.
        if (!TextUtils.isEmpty(data.getTargetPath()) && !TextUtils.isEmpty(data.getTargetId())) {
            String url = data.getTargetPath();
            data.setTargetPath(url.contains("?") ?
                (url + "&mt_share_id=" + data.getShareId()) : (url + "?mt_share_id=" + data.getShareId()));
        }
        // Reporting runs after the rewrite, so the report sees the modified target path, and it
        // runs before the channel share.
        ShareReportUtils.reportShare(context, shareType, data);
        shareChannel.share(context, shareType, data, listener);
    }
}
