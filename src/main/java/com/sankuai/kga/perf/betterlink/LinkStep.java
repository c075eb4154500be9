/*
 * Carries one recorded step: its name, its offset in milliseconds from LinkManager's start time,
 * and the name of the thread that recorded it. LinkRecorder creates it, and LinkReporter reads it
 * through the getters.
 */
package com.sankuai.kga.perf.betterlink;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LinkStep {
    public static ChangeQuickRedirect changeQuickRedirect;
    public long offset;
    public String stepName;
    public String thread;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(1440817640338566593L);
    }

    /**
     * When a patch is present, this body is skipped and the fields are left to the dispatched
     * code.
     */
    public LinkStep(String str, long j, String str2) {
        if (!PatchProxy.isSupport(new Object[]{str, new Long(j), str2}, this, changeQuickRedirect, 690603)) {
            this.stepName = str;
            this.offset = j;
            this.thread = str2;
        } else {
            PatchProxy.accessDispatch(new Object[]{str, new Long(j), str2}, this, changeQuickRedirect, 690603);
        }
    }

    public final long getOffset() {
        return this.offset;
    }

    public final String getStepName() {
        return this.stepName;
    }

    public final String getThread() {
        return this.thread;
    }
}
