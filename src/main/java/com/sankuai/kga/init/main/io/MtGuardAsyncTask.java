/*
 * Startup task that registers MTGuard's lifecycle tracking, sets reporters for MTGuard logging and
 * gives MTGlibInterface a RaptorImpl. Only after these steps does it initialise MTGuard with the
 * application.
 */
package com.sankuai.kga.init.main.io;

import android.app.Application;

import com.meituan.android.common.dfingerprint.MTGlibInterface;
import com.meituan.android.common.dfingerprint.raptor.RaptorImpl;
import com.meituan.android.common.mtguard.LifecycleManager;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.passport.utils.CrashReportAsyncFunc;
import com.sankuai.kga.mtguard.MtGuardCrashReporter;

public final class MtGuardAsyncTask extends com.meituan.android.aurora.BackgroundTask  {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-7728376316802663442L);
    }

    public MtGuardAsyncTask() {
        super("MtGuardAsyncTask");
    }

    @Override
    public void execute(Application app) {
        LifecycleManager.register(app);
        MTGuardLog.setReporter(CrashReportAsyncFunc.reporter);
        MTGuardLog.setReporter(new MtGuardCrashReporter());
        MTGlibInterface.initRaptor(new RaptorImpl(app));
        MTGuard.init(app);
    }
}
