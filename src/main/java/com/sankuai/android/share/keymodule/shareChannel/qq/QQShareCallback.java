/*
 * Receives the QQ SDK's share outcome and turns each terminal event into a QQCallbackBean handed
 * to QQShareService.dispatchShareResult. The constructor captures the listener, context, share
 * type and bean; onComplete, onError and onCancel each copy those four values into a fresh bean
 * and differ only in the status they set (COMPLETE, FAILED or CANCEL). Every entry point first
 * asks PatchProxy whether a Robust patch handles it and returns early if so.
 */
package com.sankuai.android.share.keymodule.shareChannel.qq;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.paladin.PaladinReporter;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.bean.QQCallbackBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public final class QQShareCallback implements IUiListener {
    
    /**
     * Shared by every instance; passed to each PatchProxy check to look up a patch for the given
     * method id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public OnShareListener listener;
    
    public Context context;
    
    public IShareBase.ShareType shareType;
    
    public ShareBaseBean shareBean;

    static {
        PaladinReporter.reportId(1185094002413789549L);
    }

    public QQShareCallback(OnShareListener listener, Context context, IShareBase.ShareType shareType, ShareBaseBean shareBean) {
        Object[] objArr = {listener, context, shareType, shareBean};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Hotfix patch takes over when one is installed
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3006308)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3006308);
            // Returning here skips the field assignments, so a patched constructor leaves all four
            // fields null unless the patch sets them.
            return;
        }
        this.listener = listener;
        this.context = context;
        this.shareType = shareType;
        this.shareBean = shareBean;
    }

    @Override
    public final void onComplete(Object response) {
        Object[] objArr = {response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15029236)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15029236);
            return;
        }
        // The SDK's response object is not read; only the captured state and the COMPLETE status
        // are forwarded.
        QQCallbackBean qQCallbackBean = new QQCallbackBean();
        qQCallbackBean.data = this.shareBean;
        qQCallbackBean.shareListener = this.listener;
        qQCallbackBean.shareStatus = OnShareListener.ShareStatus.COMPLETE;
        qQCallbackBean.type = this.shareType;
        QQShareService.dispatchShareResult(this.context, qQCallbackBean);
    }

    @Override
    public final void onError(UiError uiError) {
        QQCallbackBean qQCallbackBean;
        Object[] objArr = {uiError};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3971374)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3971374);
            return;
        }
        // The UiError details are dropped; the listener only learns that the share FAILED.
        qQCallbackBean = new QQCallbackBean();
        qQCallbackBean.data = this.shareBean;
        qQCallbackBean.shareListener = this.listener;
        qQCallbackBean.shareStatus = OnShareListener.ShareStatus.FAILED;
        qQCallbackBean.type = this.shareType;
        QQShareService.dispatchShareResult(this.context, qQCallbackBean);
    }

    @Override
    public final void onCancel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14999296)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14999296);
            return;
        }
        // A user cancel is reported as CANCEL rather than FAILED, so listeners can tell the two
        // apart.
        QQCallbackBean qQCallbackBean = new QQCallbackBean();
        qQCallbackBean.data = this.shareBean;
        qQCallbackBean.shareListener = this.listener;
        qQCallbackBean.shareStatus = OnShareListener.ShareStatus.CANCEL;
        qQCallbackBean.type = this.shareType;
        QQShareService.dispatchShareResult(this.context, qQCallbackBean);
    }

    /**
     * Warnings are ignored: no QQCallbackBean is built and the listener is not notified.
     */
    @Override
    public final void onWarning(int i) {
    }
}
