/*
 * Reacts to connectivity-change broadcasts. On each such broadcast it fetches the system
 * ConnectivityManager into a field if none is cached yet, then submits a ConnectivityTask built
 * from this receiver to an executor. Broadcasts with any other action are ignored. In each method,
 * when PatchProxy reports support, the call is dispatched through it and the rest of the body is
 * skipped.
 */
package com.dianping.networklog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.annotation.VisibleForTesting;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.concurrent.Executor;

public class ConnectivityReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    @VisibleForTesting
    public ConnectivityManager connectivityManager;

    static {
        PaladinReporter.reportId(-6079260211803694940L);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        Object[] os = {context, intent};
        ChangeQuickRedirect changeQuickRedirect = ConnectivityReceiver.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 4465442)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 4465442);
            return;
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // The lookup runs only while the field is null, so a failed lookup is retried on the
            // next broadcast.
            if (connectivityManager == null) {
                try {
                    connectivityManager = (ConnectivityManager)
                            context.getSystemService(Context.CONNECTIVITY_SERVICE);
                } catch (Exception ignored) {
                }
            }

            // The task is submitted even if the lookup failed, so the field may still be null when
            // the task runs.
            executeTask(Jarvis.obtainExecutor());
        }
    }

    /**
     * Wraps this receiver in a ConnectivityTask and submits it, so the task runs on whichever
     * thread the executor chooses.
     */
    protected void executeTask(Executor executor) {
        Object[] os = {executor};
        ChangeQuickRedirect changeQuickRedirect = ConnectivityReceiver.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 12108701)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 12108701);
            return;
        }
        executor.execute(new ConnectivityTask(this));
    }
}
