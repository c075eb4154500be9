/*
 * Intercepts intents by passing any hierarchical data uri to IntentRouteHandler.handleUri, with no
 * process check. It never intercepts activity creation or activity start. Before each intent check
 * it fills the shared isMainApp flag from the context's package name.
 */
package com.meituan.msc.modules.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.meituan.msc.modules.container.IntentInterceptor;

public final class MeituanRouteHandler extends IntentInterceptor {

    public static Boolean isMainApp;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4378463132210114723L);
    }

    @Override
    public final boolean interceptIntent(Context context, Intent intent, boolean onlyMsc) {
        initProcess(context);

        Uri uri = intent.getData();
        if (uri != null && uri.isHierarchical()) {
            return IntentRouteHandler.handleUri(uri);
        }
        return false;
    }

    @Override
    public final boolean interceptActivityCreate(Activity activity, Bundle savedInstanceState) {
        return false;
    }

    @Override
    public final boolean interceptActivity(Activity activity) {
        return false;
    }

    /**
     * The null check keeps the first result in the static field, so later contexts do not change
     * it.
     */
    private void initProcess(Context context) {
        if (isMainApp == null) {
            isMainApp = "com.example.mainapp".equals(context.getPackageName());
        }
    }
}
