package com.meituan.metrics.common;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.meituan.metrics.BackgroundExceptionMonitor;

import org.json.JSONObject;

/**
 * Records the background scene the app is in (started by an intent or by hand) in the state
 * file, so an exit during it can be told apart next launch.
 */
public final class StateChangeMonitor {
    /** How the previous process ended. */
    public enum ExceptionEnum {
        NULL,
        BG_EXIT,
        FG_EXIT
    }

    /** Told of each background exception report before it is sent. */
    public interface BgExpReportListener extends BackgroundExceptionMonitor.ReportListener {
        void onReport(JSONObject report);
    }

    private StateChangeMonitor() {
    }

    public static void onStateStart(String scene) {
        if (TextUtils.isEmpty(scene)) {
            return;
        }
        BackgroundStateManager.StateStore store = BackgroundStateManager.INSTANCE.getStateStore();
        store.put3(StateKey.BG_SCENE, scene).put3(StateKey.UPDATE_TIME, System.currentTimeMillis());
        store.flush();
    }

    public static void onStateEnd(String scene) {
        BackgroundStateManager.StateStore store = BackgroundStateManager.INSTANCE.getStateStore();
        if (scene != null && scene.equals(store.getString(StateKey.BG_SCENE, ""))) {
            store.put3(StateKey.BG_SCENE, "").put3(StateKey.UPDATE_TIME, System.currentTimeMillis());
            store.flush();
        }
    }

    /**
     * Tells how the previous process ended, from the state it left in the file and its exit
     * record. A background end is sent as a background exception report (sampled by the monitor).
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    public static ExceptionEnum reportLastExit(ApplicationExitInfo info) {
        BackgroundStateManager.StateStore last = BackgroundStateManager.INSTANCE.getStateCopyStore();
        boolean inBackground = last.getLong(StateKey.LAST_IN_BG, -1) == 1
                || info.getImportance() != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        ExceptionEnum type = inBackground ? ExceptionEnum.BG_EXIT : ExceptionEnum.FG_EXIT;
        if (type != ExceptionEnum.BG_EXIT) {
            return type;
        }
        long lastBgTime = last.getLong(StateKey.LAST_BG_TIME, -1);
        last.put3(StateKey.IMPORTANCE, info.getImportance())
                .put3(StateKey.EXP_REASON, info.getReason())
                .put3(StateKey.DESCRIPTION, String.valueOf(info.getDescription()))
                .put3(StateKey.EXCEPTION_TIME, info.getTimestamp())
                .put3(StateKey.EXIT_TYPE, type.name())
                .put3(StateKey.BG_EXP_DUR, lastBgTime > 0 ? info.getTimestamp() - lastBgTime : -1);
        BackgroundExceptionMonitor.getInstance().scheduleReport(last.copyJson(), null);
        return type;
    }
}
