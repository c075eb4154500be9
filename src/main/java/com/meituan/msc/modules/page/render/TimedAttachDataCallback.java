/*
 * Listens for timed attach-data events and handles only those whose trace matches its page. A
 * matching event is first forwarded to the RenderManager, then sampled for a JS engine info fetch,
 * and finally reported as renderer dimension data to PerfReportModule before the page is told the
 * data is finished. Page, runtime and renderer are held through weak references, so each step
 * reads them again and handles null. registerReport and unregisterReport add this listener to, and
 * remove it from, ListenerRegistry only while the enableMSCDimensionReportToFFP config is on.
 */
package com.meituan.msc.modules.page.render;

import com.meituan.android.common.weaver.interfaces.ListenerRegistry;
import com.meituan.android.common.weaver.interfaces.ffp.FFPAttachData;
import com.meituan.android.common.weaver.interfaces.ffp.FFPEvent;
import com.meituan.android.common.weaver.interfaces.ffp.TimedAttachDataListener;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.metrics.util.DeviceUtil;
import com.meituan.msc.common.utils.TraceUtils;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.api.report.PerfReportModule;
import com.meituan.msc.modules.engine.MSCHornRollbackConfig;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.Random;

public final class TimedAttachDataCallback implements TimedAttachDataListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One Random shared by all instances, drawing the 0 to 99 number used for sampling.
     */
    public static final Random random;
    /**
     * Weak, so this listener does not keep the page reachable. Every use calls get() and treats
     * null as the page being gone.
     */
    public WeakReference<RenderManager> pageRef;
    public WeakReference<MSCRuntime> engineRef;
    /**
     * Fixed at construction. It is passed to TraceUtils.isSameTrace along with the event's trace
     * and page id, and is used as the trace key in the dimension report.
     */
    public String pageTraceId;
    public WeakReference<BaseRenderer> rendererRef;

    static {
        PaladinReporter.reportId(8416395749610423912L);
        random = new Random();
    }

    public TimedAttachDataCallback(final RenderManager page, final String pageTraceId, final MSCRuntime mscRuntime, final BaseRenderer baseRenderer) {
        Object[] array = {page, pageTraceId, mscRuntime, baseRenderer};
        final ChangeQuickRedirect changeQuickRedirect = TimedAttachDataCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(array, (Object)this, changeQuickRedirect, 3231714)) {
            PatchProxy.accessDispatch(array, (Object)this, changeQuickRedirect, 3231714);
            return;
        }
        this.pageRef = new WeakReference<RenderManager>(page);
        this.pageTraceId = pageTraceId;
        this.engineRef = new WeakReference<MSCRuntime>(mscRuntime);
        this.rendererRef = new WeakReference<BaseRenderer>(baseRenderer);
    }

    public final void registerReport() {
        final Object[] array = new Object[0];
        final ChangeQuickRedirect changeQuickRedirect = TimedAttachDataCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(array, (Object)this, changeQuickRedirect, 6832928)) {
            PatchProxy.accessDispatch(array, (Object)this, changeQuickRedirect, 6832928);
            return;
        }
        // With the flag off, the listener is never registered and so never receives
        // onTimedAttachData.
        if (MSCHornRollbackConfig.getInstance().getConfig().enableMSCDimensionReportToFFP) {
            final ListenerRegistry instance = ListenerRegistry.getInstance();
            final Class<TimedAttachDataListener> clazz = TimedAttachDataListener.class;
            instance.register(this, clazz);
        }
    }

    public final void unregisterReport() {
        final Object[] array = new Object[0];
        final ChangeQuickRedirect changeQuickRedirect = TimedAttachDataCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(array, (Object)this, changeQuickRedirect, 13126361)) {
            PatchProxy.accessDispatch(array, (Object)this, changeQuickRedirect, 13126361);
            return;
        }
        // Reads the same flag as registerReport, so removal is attempted only under the setting
        // that allows registration.
        if (MSCHornRollbackConfig.getInstance().getConfig().enableMSCDimensionReportToFFP) {
            final ListenerRegistry instance = ListenerRegistry.getInstance();
            final Class<TimedAttachDataListener> clazz = TimedAttachDataListener.class;
            instance.unregister(this, clazz);
        }
    }

    @Override
    public final void onTimedAttachData(final FFPEvent event, final FFPAttachData attachData) {
        final Object[] array = {event, attachData};
        final ChangeQuickRedirect changeQuickRedirect = TimedAttachDataCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(array, (Object)this, changeQuickRedirect, 4303035)) {
            PatchProxy.accessDispatch(array, (Object)this, changeQuickRedirect, 4303035);
            return;
        }
        // If the page has been collected, handling stops here, with no report and no
        // onAttachDataFinished call.
        final RenderManager page = this.pageRef.get();
        if (page == null) {
            return;
        }
        final String callbackTraceId = TraceUtils.getTraceId(event);
        final String curPageTraceId = page.getCurrentTraceId();
        MSCLogger.info("MSCTimedAttachDataCallback", "timedAttachData, callbackTraceId", callbackTraceId,
                "curPageTraceId", curPageTraceId);
        // Only handle callbacks that belong to this page
        if (!TraceUtils.isSameTrace(callbackTraceId, curPageTraceId, event.getPageId(), this.pageTraceId)) {
            return;
        }
        // The page sees the event before any reporting starts. The JS engine info step comes next,
        // and the perf step last, because it ends by calling onAttachDataFinished.
        page.onAttachData(event);
        reportJSEInfoToFFP(attachData);
        reportInfoToPerfPlatform(event, attachData);
    }

    private void reportInfoToPerfPlatform(final FFPEvent event, final FFPAttachData attachData) {
        final Object[] array = {event, attachData};
        final ChangeQuickRedirect changeQuickRedirect = TimedAttachDataCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(array, (Object)this, changeQuickRedirect, 5638396)) {
            PatchProxy.accessDispatch(array, (Object)this, changeQuickRedirect, 5638396);
            return;
        }
        final MSCRuntime mscRuntime = this.engineRef.get();
        final RenderManager page = this.pageRef.get();
        // A missing or destroyed runtime skips all reporting, but a page that is still alive is
        // still notified that the data is finished.
        if (mscRuntime == null || mscRuntime.isDestroyed()) {
            if (page != null) {
                page.onAttachDataFinished(event, attachData);
            }
            return;
        }
        final BaseRenderer baseRenderer = this.rendererRef.get();
        if (baseRenderer != null) {
            // Clears reportExtra before the report conditions are checked, so it is cleared even
            // when no dimension report is sent.
            baseRenderer.renderInfo.reportExtra = "";
        }
        final PerfReportModule reportModule = mscRuntime.getModule(PerfReportModule.class);
        // The report needs the module, the page, and page.needReportDimension() returning true.
        // Otherwise only the finished notification below runs.
        if (reportModule != null && page != null && page.needReportDimension()) {
            final long startTime = event.getStartTime();
            final long endTime = event.getEndTime();
            String viewId = null;
            // viewId stays null unless the renderer is a WEBVIEW one whose view id is not -1. For
            // example, view id 7 is sent as the string "7".
            if (baseRenderer != null && baseRenderer.getViewId() != -1 && baseRenderer.getType() == RendererType.WEBVIEW) {
                viewId = String.valueOf(baseRenderer.getViewId());
            }
            String dimensionInfo = "";
            boolean isPreloaded = false;
            boolean isFirstRender = false;
            if (baseRenderer != null) {
                dimensionInfo = baseRenderer.getDimensionInfo(startTime, endTime);
                isPreloaded = baseRenderer.renderInfo.isPreloaded;
                isFirstRender = baseRenderer.renderInfo.isFirstRender;
                // The renderer's hash is marked on the runtime before isRendererReused is read. A
                // true result forces isFirstRender to false even when renderInfo says it is the
                // first render.
                mscRuntime.markRenderer(baseRenderer.hashCode());
                if (mscRuntime.isRendererReused()) {
                    isFirstRender = false;
                }
            }
            reportModule.reportFFPDimension(this.pageTraceId, startTime, endTime, viewId, dimensionInfo, isPreloaded, isFirstRender);
        }
        if (page != null) {
            page.onAttachDataFinished(event, attachData);
        }
    }

    private void reportJSEInfoToFFP(final FFPAttachData attachData) {
        final Object[] array = {attachData};
        final ChangeQuickRedirect changeQuickRedirect = TimedAttachDataCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(array, (Object)this, changeQuickRedirect, 11383000)) {
            PatchProxy.accessDispatch(array, (Object)this, changeQuickRedirect, 11383000);
            return;
        }
        final MSCRuntime mscRuntime = this.engineRef.get();
        if (mscRuntime == null) {
            return;
        }
        // When sampled, attachData is wrapped in a JSEInfoCallback and handed to the runtime.
        // Events that are not sampled only produce a log line.
        if (needReportJSEInfoToFFP()) {
            mscRuntime.getJSEInfo(new JSEInfoCallback(attachData));
            return;
        }
        MSCLogger.info("MSCTimedAttachDataCallback", "reportJSEInfoToFFP: not hit sample!");
    }

    // Samples by device level; each sample number is a percentage
    private boolean needReportJSEInfoToFFP() {
        final Object[] array = new Object[0];
        final ChangeQuickRedirect changeQuickRedirect = TimedAttachDataCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(array, (Object)this, changeQuickRedirect, 7918037)) {
            return (boolean)PatchProxy.accessDispatch(array, (Object)this, changeQuickRedirect, 7918037);
        }
        final int lowSampleNum;
        final int middleHighSampleNum;
        final DeviceUtil.LEVEL level;
        try {
            lowSampleNum = MSCHornPerfConfig.getInstance().getLowDeviceSampleNum();
            middleHighSampleNum = MSCHornPerfConfig.getInstance().getMiddleHighDeviceSampleNum();
            // If both rates are zero, the event is rejected before the device level is queried.
            if (lowSampleNum == 0 && middleHighSampleNum == 0) {
                MSCLogger.info("MSCTimedAttachDataCallback", "needReportJSEInfoToFFP: reject report js info");
                return false;
            }
            level = DeviceUtil.getDeviceLevel(MSCEnvHelper.getContext());
        }
        catch (Exception ex) {
            // Any exception while reading the config or the device level means no report.
            return false;
        }
        // The draw is 0 to 99, so a rate of 30 reports when the draw is 0 to 29, about 30 percent
        // of events. A rate of 100 or more reports every time.
        final int nextInt = TimedAttachDataCallback.random.nextInt(100);
        if (level == DeviceUtil.LEVEL.LOW) {
            MSCLogger.info("MSCTimedAttachDataCallback", "needReportJSEInfoToFFP: lowSampleNum: " + lowSampleNum);
            // A zero rate for this device's level rejects the event even when the other level's
            // rate is set.
            if (lowSampleNum == 0 || nextInt >= lowSampleNum) {
                return false;
            }
        }
        else {
            // Any level other than LOW, MIDDLE or HIGH never reports, whatever the rates are.
            if (level != DeviceUtil.LEVEL.MIDDLE && level != DeviceUtil.LEVEL.HIGH) {
                return false;
            }
            MSCLogger.info("MSCTimedAttachDataCallback", "needReportJSEInfoToFFP: middleHighSampleNum: " + middleHighSampleNum);
            if (middleHighSampleNum == 0 || nextInt >= middleHighSampleNum) {
                return false;
            }
        }
        return true;
    }
}
