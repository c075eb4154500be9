/*
 * Completion callback that holds a share request until preparation finishes. onComplete looks up
 * the channel for the share type and gives the bean a generated share id if it has none. It then
 * passes everything to ShareUrlProcessor, which continues the share. It changes the stored bean,
 * so the caller's bean ends up carrying the id.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.keymodule.ShareChannel;
import com.sankuai.android.share.keymodule.ShareChannelFactory;
import com.sankuai.android.share.keymodule.processURL.ShareUrlProcessor;
import com.sankuai.android.share.util.ShareCompleteCallbacks;
import com.sankuai.android.share.util.ShareUtils;

/**
 * 准备完成后创建分享渠道，补全分享id并处理分享链接.
 */
public final class ShareCompleteTask
        implements ShareCompleteCallbacks.ShareCompleteCallback {
    public final Context context;
    public final IShareBase.ShareType shareType;
    public final ShareBaseBean shareBean;
    public final OnShareListener listener;

    public ShareCompleteTask(Context context, IShareBase.ShareType type, ShareBaseBean data, OnShareListener listener) {
        this.context = context;
        this.shareType = type;
        this.shareBean = data;
        this.listener = listener;
    }

    @Override
    public final void onComplete() {
        Context context = this.context;
        IShareBase.ShareType shareType = this.shareType;
        ShareBaseBean shareBean = this.shareBean;
        OnShareListener listener = this.listener;
        Object[] args = {context, shareType, shareBean, listener};
        // The patch check uses ShareStartHelper's redirect field, so a patch registered there
        // replaces this whole step.
        ChangeQuickRedirect changeQuickRedirect = ShareStartHelper.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 13008708)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 13008708);
        } else {
            // The channel is created first, so an unmapped share type throws before the bean is
            // given an id.
            ShareChannel shareChannel = ShareChannelFactory.createChannel(context, shareType);
            // The id is filled in before URL processing so that later steps reading getShareId see
            // a value; an existing id is kept.
            if (TextUtils.isEmpty(shareBean.getShareId())) {
                shareBean.setShareId(ShareUtils.generateShareId());
            }
            ShareUrlProcessor.process(context, shareType, shareBean, listener, shareChannel);
        }
    }
}
