/*
 * Wraps android.os.Trace sections and cuts names longer than 127 characters to 127, the platform's
 * limit for section names.
 */
package com.meituan.msc.systrace;

import android.os.Trace;

/**
 * 系统 trace 分段（android.os.Trace）
 */
public final class Systrace {

    private Systrace() {
    }

    public static void beginSection(String sectionName) {
        Trace.beginSection(sectionName.length() > 127 ? sectionName.substring(0, 127) : sectionName);
    }

    public static void endSection() {
        Trace.endSection();
    }
}
