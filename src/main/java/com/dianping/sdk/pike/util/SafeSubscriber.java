/*
 * An rx Subscriber that drops every item and the completion signal. It only handles errors,
 * logging each one through PikeLogger under the tag "SafetySubscriber", so a stream that ends in
 * error is recorded instead of reaching a subscriber with no error handler.
 */
package com.dianping.sdk.pike.util;

import com.dianping.sdk.pike.PikeLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Subscriber;

public final class SafeSubscriber<T> extends Subscriber<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(55877769028950794L);
    }

    @Override // rx.Observer
    public final void onCompleted() {
    }

    @Override // rx.Observer
    public final void onNext(T t) {
    }

    @Override // rx.Observer
    public final void onError(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, this, changeQuickRedirect, 4400426)) {
            PatchProxy.accessDispatch(new Object[]{th}, this, changeQuickRedirect, 4400426);
            return;
        }
        PikeLogger.logError("SafetySubscriber", "onError", th);
    }
}
