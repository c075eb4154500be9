/*
 * Decides whether share channel 131072 is hidden, reading everything from the ShareBaseBean passed
 * to the constructor. Other channels always pass with false. The base filter is consulted first,
 * and after that the channel is kept only for a mini program share that carries both a program id
 * and a path.
 */
package com.sankuai.android.share.common.filter;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.AppBean;
import com.sankuai.android.share.bean.ShareBaseBean;

/**
 * 分享渠道 131072 的过滤
 */
public final class ShareTypeFilter131072 extends BaseShareFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(3633770678993151355L);
    }

    public ShareTypeFilter131072(ShareBaseBean shareBaseBean) {
        Object[] objArr = {shareBaseBean};
        ChangeQuickRedirect changeQuickRedirect = ShareTypeFilter131072.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14664445)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14664445);
        } else {
            this.shareBaseBean = shareBaseBean;
        }
    }

    @Override
    public boolean shouldFilter(AppBean appBean) {
        Object[] objArr = {appBean};
        ChangeQuickRedirect changeQuickRedirect = ShareTypeFilter131072.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 319526)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 319526)).booleanValue();
        }

        // Any channel but 131072 is left to its own filter, so this one returns false.
        if (appBean == null || appBean.getShareChannel() != 131072) {
            return false;
        }

        if (super.shouldFilter(appBean)) {
            return true;
        }

        // Any share that is not a mini program share hides this channel, whatever its url, image
        // or content.
        if (!shareBaseBean.isMiniProgramShare()) {
            return true;
        }

        // Either value empty is enough, so an id with an empty path still filters.
        if (TextUtils.isEmpty(shareBaseBean.getMiniProgramId()) || TextUtils.isEmpty(shareBaseBean.getMiniProgramPath())) {
            return true;
        }

        return false;
    }
}
