/*
 * Receives the AppEnv that StartUpTracker.finish requests, and queues a StartUpReportTask on
 * TaskExecutor with that environment and the StartUpInfo captured at construction.
 */
package com.meituan.mtwebkit.internal.reporter;

import com.meituan.mtwebkit.MTValueCallback;
import com.meituan.mtwebkit.internal.TaskExecutor;
import com.meituan.mtwebkit.internal.env.AppEnv;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class StartUpCallback implements MTValueCallback {
    public final ReportUtils.StartUpInfo info;

    public StartUpCallback(ReportUtils.StartUpInfo info2) {
        this.info = info2;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // The callback value is cast to AppEnv, so a value of any other type throws
        // ClassCastException here.
        AppEnv env = (AppEnv) value;
        ReportUtils.StartUpInfo startUpInfo = this.info;
        Object[] objArr = {env, startUpInfo};
        // This consults ReportUtils' redirect rather than one of this class's own, so a patch
        // registered there can replace the queuing step.
        ChangeQuickRedirect changeQuickRedirect = ReportUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 7023953)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 7023953);
        } else {
            TaskExecutor.getInstance().execute(new StartUpReportTask(env, startUpInfo));
        }
    }
}
