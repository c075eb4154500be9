/*
 * Allows Logan initialisation, then initialises Logan with the Application, a fixed numeric id,
 * the configured channel, the app version and a LoganNvlinkerCallback for city and UUID lookups.
 */
package com.sankuai.kga.init.main.ui;

import android.app.Application;

import com.dianping.networklog.Logan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.config.KgaBaseConfig;

public final class LoganTask extends com.meituan.android.aurora.Task {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4288294824423659855L);
    }

    public LoganTask() {
        super("LoganTask");
        if (PatchProxy.isSupport(new Object[]{"LoganTask"}, this, changeQuickRedirect, 2484056)) {
            PatchProxy.accessDispatch(new Object[]{"LoganTask"}, this, changeQuickRedirect, 2484056);
            return;
        }
    }

    @Override
    public final void execute(Application application) {
        if (PatchProxy.isSupport(new Object[]{application}, this, changeQuickRedirect, 13487600)) {
            PatchProxy.accessDispatch(new Object[]{application}, this, changeQuickRedirect, 13487600);
            return;
        }
        Logan.setAllowInit(true);
        // KgaBaseConfig.channel and AppConfig.version are read at this moment, so they must
        // already be set when this task runs.
        Logan.init(application, 644, KgaBaseConfig.channel, com.sankuai.meituan.AppConfig.version,  new LoganNvlinkerCallback(application));
    }
}
