/*
 * Passes share outcomes back to a JS bridge handler that is held only weakly. Every callback reads
 * the reference first and silently drops the result if the handler is gone. Failures carry the
 * code and message as errorCode and errorMsg. Successes carry the group and channel pair. Channel
 * clicks carry only a channel name.
 */
package com.sankuai.kga.knb.share;

import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titansmodel.BaseJsResult;
import com.dianping.titansmodel.ShareJsResult;
import com.meituan.android.paladin.PaladinReporter;
import com.sankuai.android.share.util.ShareUtils;

import java.lang.ref.WeakReference;

public final class JsCallbackAdapter extends AbstractShareListener {
    /**
     * Weak so that this adapter, which the share helper keeps as its listener, does not keep the
     * handler reachable.
     */
    public WeakReference<IJSHandlerDelegate<ShareJsResult>> delegateRef;

    static {
        PaladinReporter.reportId(-6418106640240376418L);
    }

    public JsCallbackAdapter(WeakReference<IJSHandlerDelegate<ShareJsResult>> delegateRef) {
        this.delegateRef = delegateRef;
    }

    @Override
    public final void onFail(int type, String info) {
        // The code comes from AbstractShareListener or ShareHelper, for example 560 on cancel or
        // -502 when the channel app is missing.
        IJSHandlerDelegate delegate = delegateRef.get();
        if (delegate != null) {
            BaseJsResult errorBean = new ShareJsResult();
            errorBean.errorCode = type;
            errorBean.errorMsg = info;
            delegate.failCallback(errorBean);
        }
    }

    @Override
    public final void onSuccess(int shareGroupType, int channel) {
        IJSHandlerDelegate<ShareJsResult> delegate = delegateRef.get();
        if (delegate != null) {
            ShareJsResult shareBean = new ShareJsResult();
            shareBean.type = shareGroupType;
            shareBean.channel = channel;
            delegate.successCallback(shareBean);
        }
    }

    /**
     * ShareHelper passes the clicked channel flag here, which ShareUtils turns into a name.
     */
    @Override
    public final void onAction(int channel) {
        IJSHandlerDelegate<ShareJsResult> delegate = delegateRef.get();
        if (delegate == null) return;
        ShareJsResult shareBean = new ShareJsResult();
        // On action results the type is fixed at -1; only channelName identifies the clicked
        // channel.
        shareBean.type = -1;
        shareBean.channelName = ShareUtils.getChannelName(channel);
        delegate.actionCallback(shareBean);
    }
}
