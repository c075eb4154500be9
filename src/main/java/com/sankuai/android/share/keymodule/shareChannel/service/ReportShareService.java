/*
 * Treats the report share type as a channel that does no sharing work. doShare at once tells the
 * listener of success, records a share-success statistic and writes a log line.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.content.Context;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.presenter.ShareResultPresenter;
import com.sankuai.android.share.keymodule.ShareChannelBase;
import com.sankuai.android.share.util.ShareLogger;
import com.sankuai.android.share.util.ShareReportUtils;

public final class ReportShareService extends ShareChannelBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-2535942169930308033L);
    }

    @Override
    public final void doShare(Context context, IShareBase.ShareType shareType, ShareBaseBean shareBaseBean, OnShareListener onShareListener) {
        Object[] objArr = {context, shareType, shareBaseBean, onShareListener};
        ChangeQuickRedirect changeQuickRedirect = ReportShareService.changeQuickRedirect;
        // When a patch is registered for this method id, it runs in place of the body, and the
        // return skips the local steps.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10345183)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10345183);
            return;
        }
        // The listener always receives REPORT as its type, while the statistic below uses the
        // shareType passed in; the two differ whenever a caller passes another type.
        ShareResultPresenter.handleShareSuccess(IShareBase.ShareType.REPORT, onShareListener);
        ShareReportUtils.reportShareSuccess(context, shareType, shareBaseBean);
        ShareLogger.log("Report share success callback.");
    }
}
