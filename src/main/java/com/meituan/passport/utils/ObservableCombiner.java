/*
 * Builds an Observable whose work depends on two plugin-supplied string streams.
 * combineWithPlugins pairs the latest value from the PluginRegistry value provider with the latest
 * from PluginProvider. It calls func on each pair to get an inner Observable and flattens the
 * results into one stream.
 */
package com.meituan.passport.utils;

import android.support.annotation.RestrictTo;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.passport.plugins.PluginProvider;
import com.meituan.passport.plugins.PluginRegistry;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.Observable;
import rx.functions.Func2;

/**
 * Restricted to use within the same library group.
 */
@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public final class ObservableCombiner {

    public static <R> Observable<R> combineWithPlugins(Func2<String, String, Observable<R>> func) {
        if (PatchProxy.isSupport(new Object[]{func}, null, changeQuickRedirect, 10977708)) {
            return (Observable<R>) PatchProxy.accessDispatch(new Object[]{func}, null, changeQuickRedirect, 10977708);
        }
        Observable<String> mineUrl = PluginRegistry.getInstance().getValueProvider().observeValue();
        Observable<String> loginUrl = null;
        // A second redirect id guards the PluginProvider lookup; without it, loginUrl stays null
        // when no provider instance exists.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14347216)) {
            loginUrl = (Observable<String>) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14347216);
        } else {
            PluginProvider provider = PluginProvider.getInstance();
            if (provider != null) {
                loginUrl = provider.observe();
            }
        }
        // combineLatest emits only after both streams have emitted, then again on every later
        // emission from either. flatMap with the identity function merges all inner Observables,
        // so earlier ones keep running when a new pair arrives.
        Observable<Observable<R>> combined = Observable.combineLatest(mineUrl, loginUrl, func);
        return combined.flatMap(CrashReportAsyncFunc.reporter);
    }

    /** Runs the request once the plugin values are in (same as combineWithPlugins). */
    public static <R> Observable<R> wrap(Func2<String, String, Observable<R>> func) {
        return combineWithPlugins(func);
    }

    static {
        PaladinReporter.reportId(7665031840344554519L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
