/*
 * Passes three startup task objects, in a fixed order, to the given launcher's k method, each with
 * -1 as the second argument.
 */
package com.sankuai.kga.init;

import android.content.Context;
import android.support.annotation.NonNull;

import com.sankuai.kga.init.main.MSCTask;
import com.sankuai.kga.init.main.MSIEventTask;
import com.sankuai.kga.init.main.PassportInitTask;

/** 将启动任务注册到 Aurora。 */
public final class MainModuleRegistrar {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-4607476616269870246L);
    }

    public static void registerModules(@NonNull Context app, com.meituan.android.aurora.AuroraLauncher aurora) {
        // Each call to registerModules creates new instances of all three tasks.
        aurora.k(new PassportInitTask(), -1);
        aurora.k(new MSIEventTask(), -1);
        aurora.k(new MSCTask(), -1);
    }
}
