/*
 * Starts the final phase of a share. runShareCompletion wraps the request in a ShareCompleteTask
 * and gives it to ShareUtils.prepareShare as its completion callback; the task's onComplete then
 * builds the channel and processes the URL.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.content.Context;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.IShareBase;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.util.ShareUtils;

public final class ShareStartHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-2354492066362547704L);
    }

    public static void runShareCompletion(final Context context, final IShareBase.ShareType shareType,
                                          final ShareBaseBean shareBean, final OnShareListener listener) {
        // A registered patch replaces the whole method.
        if (PatchProxy.isSupport(new Object[]{context, shareType, shareBean, listener}, null, changeQuickRedirect, 16348160)) {
            PatchProxy.accessDispatch(new Object[]{context, shareType, shareBean, listener}, null, changeQuickRedirect, 16348160);
            return;
        }
        // A null bean ends the request silently, and the listener receives no status.
        if (shareBean != null) {
            ShareCompleteTask completion = new ShareCompleteTask(context, shareType, shareBean, listener);
            ShareUtils.prepareShare(context, completion);
        }
    }
}
