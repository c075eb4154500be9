/*
 * Packs a target, an argument and an integer selector into one Runnable, so that two unrelated
 * deferred actions can share a class. run() casts target and argument according to type. Type 0
 * applies cookies on a UserCenter for a cookie scene. Every other type reports a LinkStep through
 * a LinkReporter to BabelClient and also logs it through LinkLogger.
 */
package com.meituan.passport;

import com.meituan.android.common.babel.BabelClient;
import com.meituan.android.common.kitefly.Log;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.perf.betterlink.LinkReporter;
import com.sankuai.kga.perf.betterlink.LinkStep;
import com.sankuai.kga.perf.betterlink.log.LinkLogger;

import java.util.HashMap;

public final class DispatchRunnable implements Runnable {
    public final int type;
    public final Object target;
    public final Object argument;

    public DispatchRunnable(Object target, Object argument, int type) {
        this.type = type;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        // The casts below must match what the constructor was given for that type. A mismatch
        // throws ClassCastException when run() executes, not when the object is built.
        switch (type) {
            case 0: {
                UserCenter.applySetCookie((UserCenter) target, (UserCenter.setCookieSceneType) argument);
                return;
            }
            default: {
                LinkReporter linkReporter = (LinkReporter) target;
                LinkStep linkStep = (LinkStep) argument;
                if (PatchProxy.isSupport(new Object[]{linkStep}, linkReporter, LinkReporter.changeQuickRedirect, 4650599)) {
                    PatchProxy.accessDispatch(new Object[]{linkStep}, linkReporter, LinkReporter.changeQuickRedirect, 4650599);
                    return;
                }
                // Any failure while the report is built or sent, including a null step reaching
                // linkStep.offset, is caught and passed to LinkLogger.reportError, so this branch
                // does not throw out of run().
                try {
                    Log.Builder builder = new Log.Builder("").tag("kga-better-link-analysis")
                            .generalChannelStatus(true)
                            .value(linkStep.offset);
                    // Base parameters are copied first, so a step parameter with the same key
                    // overwrites the base value.
                    HashMap<String, Object> optionalParams = new HashMap<>(16);
                    optionalParams.putAll(linkReporter.buildBaseParams());
                    optionalParams.putAll(linkReporter.buildStepParams(linkStep));
                    builder.optional(optionalParams);
                    BabelClient.report(builder.build());
                    LinkLogger.logWithExtras("BabelReporter sendReport Babel.log", optionalParams);
                } catch (Throwable th) {
                    LinkLogger.reportError(th);
                }
                return;
            }
        }
    }
}
