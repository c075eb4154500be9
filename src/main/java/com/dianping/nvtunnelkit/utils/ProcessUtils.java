package com.dianping.nvtunnelkit.utils;

import android.content.Context;
import android.text.TextUtils;

/**
 * Process names: the sub-process name is the part after ':' (empty in the main process).
 */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    public static String getCurrentProcessName(Context context) {
        return com.sankuai.common.utils.ProcessUtils.getCurrentProcessName(context);
    }

    /** The name of this process (the app context set at init is used). */
    public static String getCurrentProcessName() {
        return getCurrentProcessName(ContextUtils.getContext());
    }

    public static boolean isMainProcess(Context context) {
        return com.sankuai.common.utils.ProcessUtils.isMainProcess(context);
    }

    public static String getSubProcessName(Context context) {
        String name = getCurrentProcessName(context);
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int index = name.indexOf(':');
        return index >= 0 ? name.substring(index + 1) : "";
    }

    /** The sub-process name of this process. */
    public static String getProcessSuffix() {
        return getSubProcessName(ContextUtils.getContext());
    }
}
