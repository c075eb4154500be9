package com.meituan.android.yoda.widget.tool;

import com.meituan.android.common.statistics.Statistics;

import java.util.HashMap;
import java.util.Map;

/** Reports the steps of a face verification (camera, buttons, upload) to the statistics channel. */
public final class CameraReport {
    /** The user's choices on the face page. */
    public static final class FACE_VERIFY_STAGE {
        public static final int FACE_BUTTON_CANCEL = 1;
        public static final int FACE_BUTTON_CONFIRM = 2;

        private FACE_VERIFY_STAGE() {
        }
    }

    private CameraReport() {
    }

    /** Event {@code type} with its code (a stage or an HTTP status) and the page's parameters. */
    public static void report(int type, int code, Map<String, Object> params) {
        Map<String, Object> valLab = params == null ? new HashMap<String, Object>() : new HashMap<>(params);
        valLab.put("type", type);
        valLab.put("code", code);
        Statistics.getChannel("techportal").writeModelView(null, "b_techportal_yoda_face_" + type, valLab, "c_techportal_yoda_face");
    }

    public static void reportStage(int type, int stage, Map<String, Object> params) {
        report(type, stage, params);
    }
}
