/*
 * Startup task named UpdateAppTask that initializes UpgradeManager with the Application and a new
 * UpgradeConfig. The UpgradeConfig supplies the city, user, UUID, channel, HTTP call factory and
 * dialog resources that the upgrade module asks for. As in the other tasks, a PatchProxy patch
 * reported for the constructor or for execute runs in place of the body.
 */
package com.sankuai.kga.init.main.ui;

import android.app.Application;

import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UpdateAppInitTask extends com.meituan.android.aurora.Task {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(1409415514227279889L);
    }

    public UpdateAppInitTask() {
        super("UpdateAppTask");
        Object[] objArr = {"UpdateAppTask"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16199783)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16199783);
        }
    }

    @Override // com.meituan.android.aurora.Task
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7615953)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7615953);
        } else {
            UpgradeManager.getInstance().init(application, new UpgradeConfig());
        }
    }
}
