/*
 * Brings a LoganCenter up on a background thread after checking that this process may log. It
 * starts the writer loop on a single-thread executor that drains the center's shared queue, then
 * loads saved uploads and hands them to PostInitTask on the main thread. A disallowed process, or
 * any exception, disables the center, so later calls that find no writer are dropped.
 */
package com.dianping.networklog.center;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dianping.networklog.Logan;
import com.dianping.networklog.LoganConfig;
import com.dianping.networklog.NetworkHelper;
import com.dianping.networklog.NetworkStateChecker;
import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.common.utils.ProcessUtils;

public final class InitTask implements Runnable {

    public final LoganCenter center;
    public final Context context;

    public InitTask(LoganCenter center, Context context) {
        this.center = center;
        this.context = context;
    }

    @Override
    public final void run() {

        try {
            // The main process is always allowed; other processes are allowed only when
            // multi-process logging is on and their name passes the config check.
            boolean allowed = ProcessUtils.isMainProcess(context)
                    || LoganConfig.multiProcessEnabled
                    && LoganConfig.isProcessAllowed(NetworkHelper.getProcessName(context));
            if (!allowed) {
                center.disable();
                return;
            }

            Looper mainLooper = Looper.getMainLooper();
            Handler mainHandler = new MainHandler(mainLooper);

            // start the writer loop
            if (center.writer == null) {
                // The writer shares the center's queue, so events queued before this point are
                // drained once it runs.
                center.writer = new LogWriteThread(center.queue, center.storage, new NetworkStateChecker(context), mainHandler, LogConfig.Holder.INSTANCE);
                Jarvis.newSingleThreadExecutor("LoganLoop", "bfe_logan", 30L).execute(center.writer);
            }

            // upload tasks reload in post init task
            UploadBundle bundle = UploadBundle.Holder.INSTANCE;
            bundle.load(context);
            mainHandler.post(new PostInitTask(this, bundle));

            Logan.setInitEnd(true);

        } catch (Exception e) {
            Logan.getDebug();

            center.disable();
        }

    }
}
