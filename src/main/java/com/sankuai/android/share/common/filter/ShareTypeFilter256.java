/*
 * Decides whether share channel 256 is hidden for the content in the ShareBaseBean given to the
 * constructor, using ordered checks where the first hit returns true. The checks run from the base
 * filter, to completely empty content, to a text-less link share, to an image share that lacks its
 * image url. Channel-specific content for WEIXIN_CIRCLE can count as text.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;

/**
 * 分享渠道 256 的过滤
 */
public final class ShareTypeFilter256 extends BaseShareFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(1187350124132447351L);
    }

    public ShareTypeFilter256(ShareBaseBean shareBaseBean) {
        Object[] objArr = {shareBaseBean};
        ChangeQuickRedirect changeQuickRedirect = ShareTypeFilter256.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2365655)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2365655);
        } else {
            this.shareBaseBean = shareBaseBean;
        }
    }

    @Override
    public boolean shouldFilter(AppBean appBean) {
        Object[] objArr = {appBean};
        ChangeQuickRedirect changeQuickRedirect = ShareTypeFilter256.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8256323)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8256323)).booleanValue();
        }
        // Only channel 256 is judged; every other channel returns false here.
        if (appBean == null || appBean.getShareChannel() != 256) {
            return false;
        }

        if (super.shouldFilter(appBean)) {
            return true;
        }

        // 链接、图片、内容都为空
        if (TextUtils.isEmpty(shareBaseBean.getUrl()) && TextUtils.isEmpty(shareBaseBean.getImageUrl()) && TextUtils.isEmpty(shareBaseBean.getContent())) {
            // With url, image url and content all empty there is nothing to send, so the channel
            // is hidden.
            return true;
        }

        // 有链接但没有任何内容，且不是图片分享
        if (!TextUtils.isEmpty(shareBaseBean.getUrl()) && TextUtils.isEmpty(shareBaseBean.getContent())
                && TextUtils.isEmpty(shareBaseBean.getChannelContent(IShareBase.ShareType.WEIXIN_CIRCLE)) && !shareBaseBean.isImageShare()) {
            // Unlike channel 128, the WEIXIN_CIRCLE channel content can stand in for the general
            // content, so a link carrying only that text is kept; the description is not
            // consulted.
            return true;
        }

        //检测imageurl  如果为图文的需要此条判断
        if (shareBaseBean.isImageShare() && TextUtils.isEmpty(shareBaseBean.getImageUrl())) {
            // An image share without an image url is hidden even when a link or content exists.
            return true;
        }

        return false;
    }
}
