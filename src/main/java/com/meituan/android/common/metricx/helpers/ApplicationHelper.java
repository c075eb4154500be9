/*
 * Keeps the Application found through any Context's application context for the metrics
 * components. A null context, or one whose application context isn't an Application, leaves the
 * stored value unchanged.
 */
package com.meituan.android.common.metricx.helpers;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the Application object for the metrics components.
 */
public final class ApplicationHelper {
    private static final ApplicationHelper INSTANCE = new ApplicationHelper();
    private volatile Application application;

    public static ApplicationHelper getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        if (app instanceof Application) {
            application = (Application) app;
        }
    }

}
