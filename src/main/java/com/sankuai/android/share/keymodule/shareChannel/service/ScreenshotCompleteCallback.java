/*
 * Runs once a single-channel share call completes: it checks the context and bean, builds the
 * ShareChannel for the share type, fills in a missing appShare value and hands everything to
 * ShareUrlProcessor. Each unpatched path makes exactly one ShareChannelService.reportCallResult
 * call, with true only when processing was started. The failure paths also tell the listener,
 * passing a null error code. Beyond its four captured values it holds no state.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.Constant;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.keymodule.ShareChannel;
import com.sankuai.android.share.keymodule.ShareChannelFactory;
import com.sankuai.android.share.keymodule.processURL.ShareUrlProcessor;
import com.sankuai.android.share.util.ShareCompleteCallbacks;
import com.sankuai.android.share.util.ShareLogger;
import com.sankuai.android.share.util.ShareReportUtils;
import com.sankuai.android.share.util.ShareUtils;

public final class ScreenshotCompleteCallback implements ShareCompleteCallbacks.ShareCompleteCallback {
    public final Context context;
    public final IShareBase.ShareType shareType;
    public final ShareBaseBean bean;
    public final OnShareListener listener;

    public ScreenshotCompleteCallback(Context context, IShareBase.ShareType shareType, ShareBaseBean shareBaseBean, OnShareListener onShareListener) {
        this.context = context;
        this.shareType = shareType;
        this.bean = shareBaseBean;
        this.listener = onShareListener;
    }

    @Override // com.sankuai.android.share.util.ShareCompleteCallbacks.ShareCompleteCallback
    public final void onComplete() {
        Object[] objArr = {context, shareType, bean, listener};
        ChangeQuickRedirect changeQuickRedirect = ShareChannelService.changeQuickRedirect;
        // Two patch checks with different ids run in turn, both with a null target because the
        // redirect belongs to ShareChannelService. Either one dispatching ends the callback before
        // any logging.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 9461055)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 9461055);
            return;
        }
        Object[] innerArgs = {context, shareType, bean, listener};
        ChangeQuickRedirect innerRedirect = ShareChannelService.changeQuickRedirect;
        if (PatchProxy.isSupport(innerArgs, null, innerRedirect, 12679705)) {
            PatchProxy.accessDispatch(innerArgs, null, innerRedirect, 12679705);
            return;
        }
        ShareLogger.log("调用单渠道分享 Service 接口成功");
        // A null context or bean skips channel creation and counts as a data failure, reported to
        // the statistics with ErrorCode.Data as well as to the listener.
        if (context != null && bean != null) {
            ShareChannel channel;
            try {
                channel = ShareChannelFactory.createChannel(context, shareType);
            } catch (RuntimeException e) {
                // No channel serves this type (SMS, EMAIL): the share fails like one without data.
                ShareLogger.log(e.getMessage());
                ShareChannelService.reportCallResult(false, shareType);
                ShareResultPresenter.handleShareFailed(shareType, listener, null);
                return;
            }
            // A null or empty appShare is replaced with a newly generated one before URL
            // processing. The bean is changed in place, so anything that reads it later sees the
            // generated value.
            if (TextUtils.isEmpty(bean.getAppShare())) {
                bean.setAppShare(ShareUtils.generateAppShare());
            }
            ShareUrlProcessor.process(context, shareType, bean, listener, channel);
            // The call counts as successful once process returns normally, whatever the share's
            // own outcome.
            ShareChannelService.reportCallResult(true, shareType);
        } else {
            ShareChannelService.reportCallResult(false, shareType);
            ShareResultPresenter.handleShareFailed(shareType, listener, null);
            ShareReportUtils.reportShareFailed(context, shareType, bean, Constant.ErrorCode.Data);
        }
    }
}
