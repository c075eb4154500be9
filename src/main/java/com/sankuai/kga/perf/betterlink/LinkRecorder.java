/*
 * Collects named timing steps in one process-wide recorder. Each name is accepted once and turned
 * into a LinkStep whose offset is measured from LinkManager's start time. The step is then either
 * handed to LinkReporter and remembered as reported, or parked in the pending map, depending on
 * LinkManager.isReportReady. Accepting a step also lets LinkManager set its exposure flags for the
 * two names in LinkConstants. recordStepAtNow stamps the current wall-clock time and delegates to
 * recordStep.
 */
package com.sankuai.kga.perf.betterlink;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.kga.perf.betterlink.log.LinkLogger;

import java.util.concurrent.ConcurrentHashMap;

import java.io.PrintStream;
import java.util.concurrent.CopyOnWriteArraySet;

public final class LinkRecorder {
    public static final LinkRecorder instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Steps held back because reporting was not ready, keyed by step name.
     */
    public ConcurrentHashMap pendingSteps;
    /**
     * Names already handed to LinkReporter; together with pendingSteps, this set makes recordStep
     * drop repeated names.
     */
    public CopyOnWriteArraySet reportedSteps;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(8667500582638320103L);
        instance = new LinkRecorder();
    }

    public LinkRecorder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4449941)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4449941);
            return;
        }
        this.pendingSteps = new ConcurrentHashMap();
        this.reportedSteps = new CopyOnWriteArraySet();
    }

    public static LinkRecorder getInstance() {
        return instance;
    }

    // Each step is recorded once: reported right away when reporting is ready, otherwise kept as pending.
    public final synchronized void recordStep(String str, long j) {
        Object[] objArr = {str, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4955528)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4955528);
        } else if (TextUtils.isEmpty(str)) {
            LinkLogger.logMessage("LinkRecorderImpl.recordStep , stepName is NULL");
        } else if (this.reportedSteps.contains(str)) {
            LinkLogger.logMessage("LinkRecorderImpl.recordStep, reportedNameSet.contains(stepName):" + str);
        } else if (this.pendingSteps.containsKey(str)) {
            LinkLogger.logMessage("LinkRecorderImpl.recordStep, waitingReportMap.containsKey(stepName):" + str);
        } else {
            LinkManager.getInstance().recordPageExpose(str);
            LinkManager.getInstance().recordContentExpose(str);
            // Offset in milliseconds from LinkManager's start time: a start of 10000 and a j of
            // 10350 give 350, while a j earlier than the start gives a negative offset.
            long startTime = j - LinkManager.getInstance().getStartTime();
            LinkLogger.logMessage("LinkRecorderImpl.recordStep , stepName:" + str + ",offsetTime:" + startTime);
            // The thread recorded is the caller's, because this runs synchronously inside
            // recordStep.
            LinkStep linkStep = new LinkStep(str, startTime, Thread.currentThread().getName());
            Object[] objArr2 = {linkStep};
            ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
            // If this inner patch hook fires, the method returns here and the step is neither
            // reported nor kept pending.
            if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 4896632)) {
                PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 4896632);
                return;
            }
            // Console output happens only in debug mode and only in the process named
            // com.sankuai.kga, so other processes print nothing.
            if (LinkManager.getInstance().isDebugEnabled() && ProcessUtils.getCurrentProcessName().equals("com.sankuai.kga")) {
                PrintStream printStream = System.out;
                StringBuilder builder = new StringBuilder("LightBox1024, stepName:");
                builder.append(linkStep.getStepName());
                builder.append(", offset:");
                builder.append(linkStep.getOffset());
                printStream.println(builder.toString());
            }
            LinkLogger.logObject("LinkRecorderImpl.recordStep LinkStepData", linkStep);
            if (LinkManager.getInstance().isReportReady()) {
                Object[] objArr3 = {linkStep};
                ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, 9342318)) {
                    PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, 9342318);
                } else {
                    // report only queues the send on LinkReporter's executor, so the name is
                    // marked reported once it is queued, not once it is delivered.
                    LinkReporter.getInstance().report(linkStep);
                    this.reportedSteps.add(linkStep.getStepName());
                }
                return;
            }
            // When reporting is not ready, the step is kept under its name, so a later call with
            // the same name is still treated as a duplicate.
            this.pendingSteps.put(linkStep.getStepName(), linkStep);
        }
    }

    /**
     * Uses System.currentTimeMillis, the same clock as LinkManager's start time, so every offset
     * is in milliseconds.
     */
    public final void recordStepAtNow(String str) {
        Object[] objArr = {str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13557860)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13557860);
        } else {
            recordStep(str, System.currentTimeMillis());
        }
    }
}
