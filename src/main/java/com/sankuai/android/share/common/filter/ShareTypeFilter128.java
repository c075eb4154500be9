/*
 * Decides whether share channel 128 is hidden for the content in the ShareBaseBean given to the
 * constructor. shouldFilter judges only channel 128 and runs ordered checks, where the first hit
 * returns true. It first asks the base filter, then rejects content that has no url, image url or
 * content. It then rejects a bare link with neither description nor content, and finally an image
 * share that has no image url.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.bean.ShareBaseBean;

/**
 * 分享渠道 128 的过滤
 */
public final class ShareTypeFilter128 extends BaseShareFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-187120252523140802L);
    }

    public ShareTypeFilter128(ShareBaseBean shareBaseBean) {


        Object[] objArr = {shareBaseBean};
        ChangeQuickRedirect changeQuickRedirect = ShareTypeFilter128.changeQuickRedirect;
        // When a Robust patch is present, the patched code runs instead and the field assignment
        // below is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2402304)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2402304);
        } else {
            this.shareBaseBean = shareBaseBean;
        }


    }

    @Override
    public boolean shouldFilter(AppBean appBean) {

        Object[] objArr = {appBean};
        ChangeQuickRedirect changeQuickRedirect = ShareTypeFilter128.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 466029)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 466029)).booleanValue();
        }

        // Returning false for other channels lets this filter sit among others and judge only its
        // own channel; channel 256, for example, passes straight through.
        if (appBean == null || appBean.getShareChannel() != 128) {
            return false;
        }

        if (super.shouldFilter(appBean)) {
            return true;
        }
        // 链接、图片、内容都为空
        if (TextUtils.isEmpty(shareBaseBean.getUrl()) && TextUtils.isEmpty(shareBaseBean.getImageUrl()) && TextUtils.isEmpty(shareBaseBean.getContent())) {
            return true;
        }

        // 有链接但没有任何内容，且不是图片分享
        if (TextUtils.isEmpty(shareBaseBean.getUrl()) || !TextUtils.isEmpty(shareBaseBean.getDescription()) || !TextUtils.isEmpty(shareBaseBean.getContent()) || shareBaseBean.isImageShare()) {

        } else {
            // Reached only when the url is non-empty, description and content are both empty and
            // it is not an image share; the description, unlike in the first check, counts as text
            // here.
            return true;
        }


        //检测imageurl  如果为图文的需要此条判断
        if (shareBaseBean.isImageShare() && TextUtils.isEmpty(shareBaseBean.getImageUrl())) {
            // An image share needs an image url even when a link and content are present; a link
            // share without an image is not affected by this check.
            return true;
        }

        return false;


    }
}
