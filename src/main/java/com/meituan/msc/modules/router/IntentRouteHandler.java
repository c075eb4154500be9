/*
 * Decides whether an incoming intent's data uri should open as a mini-program route.
 * interceptIntent checks the uri only when onlyMsc is set or the code runs in the main or standard
 * process. It then defers to handleUri, which MeituanRouteHandler also calls.
 */
package com.meituan.msc.modules.router;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.meituan.msc.common.process.MSCProcess;
import com.meituan.msc.modules.container.IntentInterceptor;

public final class IntentRouteHandler extends IntentInterceptor {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(1000730811486864359L);
    }

    @Override
    public final boolean interceptIntent(Context context, Intent intent, boolean onlyMsc) {
        if (onlyMsc || MSCProcess.isInMainProcess() || MSCProcess.STANDARD.isCurrentProcess()) {
            Uri uri = intent.getData();
            if (uri != null && uri.isHierarchical()) {
                return handleUri(uri);
            }
        }
        return false;
    }

    /** True when the uri opens a mini-program: it names an app and its route is an MSC one. */
    public static boolean handleUri(Uri uri) {
        if (uri == null || !uri.isHierarchical() || uri.getQueryParameter("appId") == null) {
            return false;
        }
        String path = uri.getPath();
        // The path must be exactly /msc or pass RouteRegistry's allowed-route check, which caches
        // its answer per path.
        return "/msc".equals(path) || RouteRegistry.isRouteAllowed(path);
    }
}
