/*
 * Handles a JavaScript bridge call that records a named step. exec reads stepName and stepTime
 * from the call's params object and passes both to the link recorder held by LinkManager. It then
 * invokes the JS callback. Any exception along the way, including a missing params object, is
 * caught and logged through LinkLogger, and no callback is sent in that case.
 */
package com.sankuai.kga.perf.betterlink.bridge;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.perf.betterlink.LinkManager;
import com.sankuai.kga.perf.betterlink.log.LinkLogger;

import org.json.JSONObject;

public class StepRecordHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(-8614181129132352737L);
    }

    @Override
    public void exec() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StepRecordHandler.changeQuickRedirect;
        // When PatchProxy reports a redirect for this method, the call is dispatched there and the
        // local body is skipped entirely.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15249233)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15249233);
            return;
        }
        try {
            JSONObject params = jsBean().argsJson.getJSONObject("params");
            String stepName = params.optString("stepName");
            long stepTime = params.optLong("stepTime", 0);//毫秒
            // optLong returns 0 when the key is absent or unparseable. For example,
            // {"stepName":"x"} yields 0, which is replaced by the current wall-clock milliseconds,
            // and negative times are replaced the same way.
            if (stepTime <= 0) {
                stepTime = System.currentTimeMillis();
            }
            LinkManager.getInstance().getLinkRecorder().recordStep(stepName, stepTime);
            // Reached only after recordStep returns normally, so the JS side is answered only for
            // a recorded step.
            jsCallback();
        } catch (Throwable tr) {
            LinkLogger.logObject("LinkInstrumentation StepRecordHandler exec throw exception", tr);
        }
    }


    @Override
    public String getSignature() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StepRecordHandler.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7862377)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7862377);
        }
        // Opaque signature string, returned verbatim unless a redirect supplies the value instead.
        return "HYEE7SYsp89P3ovID3Ow2gWBHzb8l3t2N9Bq/th03d/ewZHCFixL79nxvBAzIOpfJVZ2FJcmBGhGg/NNvMELxw==";
    }
}
