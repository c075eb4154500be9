/*
 * Initializes the base config with a device identifier on a background task and registers
 * callbacks that refresh display settings when the configuration changes. On Android Q and later
 * the identifier comes from the one-id handler. A lookup is started, and until DeviceIdCallback
 * stores a result in oneId, the fixed fallback is passed instead. Earlier versions read the id
 * synchronously through Utils.
 */
package com.sankuai.kga.init.attach;

import android.app.Application;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.meituan.android.aurora.BackgroundTask;
import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.sankuai.common.utils.Utils;
import com.sankuai.kga.config.KgaBaseConfig;

public final class BaseConfigPreloadTask extends BackgroundTask {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(5936064813719347959L);
    }

    @Override
    public final void execute(Application application) {
        String deviceId = getDeviceId(application);
        KgaBaseConfig.init(application, deviceId, "", "1.3.0", 100030000);
        application.registerComponentCallbacks(new DisplayConfigCallbacks(application));
    }

    /**
     * DeviceIdCallback writes this field from the callback. Being volatile makes that write
     * visible to later reads in getDeviceId.
     */
    public static volatile String oneId;

    private static String getDeviceId(Application application) {
        String deviceId;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // A lookup starts only while nothing is cached, so calls after a delivered result skip
            // the handler entirely.
            if (TextUtils.isEmpty(oneId)) {
                OneIdHandler handler = OneIdHandler.getInstance(application);
                handler.init();
                handler.getOneId(new DeviceIdCallback());
            }
            // Falls back to a placeholder until the one-id callback has delivered a value
            deviceId = TextUtils.isEmpty(oneId) ? "DeviceId0" : oneId;
        } else {
            deviceId = Utils.getDeviceId(application);
        }
        return deviceId;
    }

    @Override
    public final void run() {
        // Priority is raised only around super.run and then reset to default.
        Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
        super.run();
        Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
    }

    public BaseConfigPreloadTask() {
        super("BaseConfigPreloadTask");
    }
}
