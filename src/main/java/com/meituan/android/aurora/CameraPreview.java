package com.meituan.android.aurora;

import android.app.Application;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 进程内唯一的启动上下文，由 AuroraApplication 的构造函数创建；启动任务从这里取 Application。
 */
public final class CameraPreview {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile CameraPreview instance;

    public final Application application;

    public CameraPreview(Application application) {
        this.application = application;
    }
}
