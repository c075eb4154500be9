/*
 * A startup background task that initialises the OneId handler for the application and then
 * requests the OAID through OaidManager, passing OaidCallbackAdapter as the callback. The
 * constructor and execute first offer the call to PatchProxy and skip the local body when a patch
 * is registered.
 */
package com.sankuai.kga.init.attach;

import android.app.Application;

import com.meituan.android.aurora.BackgroundTask;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.common.unionid.oneid.oaid.OaidManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UnionIdInitTask extends BackgroundTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-7352710377773619824L);
    }

    public UnionIdInitTask() {
        super("UnionInitAsyncTask");
        Object[] objArr = {"UnionInitAsyncTask"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9288618)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9288618);
        }
    }

    @Override
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4128837)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4128837);
            return;
        }
        // The handler is initialised before the OAID request is made. execute keeps no reference
        // to the callback, and no result from the request is used here.
        OneIdHandler.getInstance(application).init();
        OaidManager.getInstance().getOaid(application, new OaidCallbackAdapter());
    }
}
