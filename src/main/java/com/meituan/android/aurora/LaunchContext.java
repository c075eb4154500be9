/*
 * Wraps the Application in a final field and exposes it through the static instance, which stays
 * null until something assigns it.
 */
package com.meituan.android.aurora;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 进程内唯一的启动上下文，由 AuroraApplication 的构造函数创建；启动任务从这里取 Application。
 */
public final class LaunchContext {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile LaunchContext instance;

    public final Application application;

    public LaunchContext(Application application) {
        this.application = application;
    }
}
