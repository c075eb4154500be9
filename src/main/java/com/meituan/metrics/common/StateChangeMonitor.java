package com.meituan.metrics.common;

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
}
