/*
 * Turns a MSCTransparentActivity into an opaque one. It may first set the window to an opaque
 * pixel format with a black background, then it calls the framework's hidden
 * convertFromTranslucent through reflection. Both steps are skipped when the activity is finishing
 * or destroyed, and failures in either step are caught and logged.
 */
package com.meituan.msc.modules.container;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Window;

import com.meituan.msc.common.utils.DisplayUtil;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;

public final class TranslucentFixTask implements Runnable {
    public final MSCTransparentActivity activity;

    public TranslucentFixTask(MSCTransparentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A posted task can run after the activity has started finishing; in that case nothing is
        // changed.
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
            MSCTransparentActivity activity = this.activity;
            Window window = activity.getWindow();
            Object[] formatArgs = {activity, window};
            ChangeQuickRedirect formatRedirect = DisplayUtil.changeQuickRedirect;
            if (PatchProxy.isSupport(formatArgs, null, formatRedirect, 13562273)) {
                PatchProxy.accessDispatch(formatArgs, null, formatRedirect, 13562273);
            } else if (activity != null && window != null) {
                try {
                    boolean fixBlackScreen = MSCHornRollbackConfig.get().fixHalfPageBlackScreen;
                    // With fixHalfPageBlackScreen on, the format is changed on every API level;
                    // with it off, it changes only when targetSdkVersion is below 29 and the
                    // device runs API 30 or higher.
                    if (!fixBlackScreen && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q) {
                        MSCLogger.info("DisplayUtil", "targetSdk >= 29 not set window format");
                    } else if (!fixBlackScreen && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                        MSCLogger.info("DisplayUtil", "build version >= 30 not set window format");
                    } else {
                        window.setFormat(PixelFormat.OPAQUE);
                        window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                    }
                } catch (Throwable e) {
                    MSCLogger.exception("DisplayUtil", e, "setWindowFromTranslucent");
                }
            }
            Activity hostActivity = this.activity;
            Object[] translucentArgs = {hostActivity};
            ChangeQuickRedirect translucentRedirect = DisplayUtil.changeQuickRedirect;
            if (PatchProxy.isSupport(translucentArgs, null, translucentRedirect, 8531667)) {
                PatchProxy.accessDispatch(translucentArgs, null, translucentRedirect, 8531667);
            } else if (!hostActivity.isTaskRoot()) {
                try {
                    // hidden framework method, reached through reflection
                    Method declaredMethod = Activity.class.getDeclaredMethod("convertFromTranslucent");
                    // setAccessible is needed because the method is not public; any lookup, access
                    // or invocation error is caught and logged, and the activity stays
                    // translucent.
                    declaredMethod.setAccessible(true);
                    declaredMethod.invoke(hostActivity);
                } catch (Throwable e) {
                    MSCLogger.exception("DisplayUtil", e, "convertFromTranslucent");
                }
            }
            // This is logged on every run that passes the finishing check, even when a step was
            // skipped or failed.
            MSCLogger.info(this.activity.logTag, "convertFromTranslucent finish");
        }
    }
}
