/*
 * Packs a kind code and two untyped arguments so that one class can run as a Runnable on the
 * thread pool or serve as a Segment predicate. The kind fixed at construction decides how execute
 * and test read the arguments. createConfigTask builds the kind-1 form and accumulator builds the
 * kind-2 form, while kind 0 is built directly with a path and its content.
 */
package com.sankuai.eh.component.service.database;

import com.meituan.msc.common.support.java.util.function.Predicate;
import com.meituan.msc.performance.Segment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.ehcore.horn.HornConfig;
import com.sankuai.ehcore.horn.HornUpdater;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One class serves several small tasks, selected by kind: 0 saves a file (path, content), 1
 * stores a server configuration (key, value), 2 adds up the gaps between render segments
 * visited newest first (last segment, total).
 */
public final class WrappedTask implements Runnable, Predicate<Segment> {
    public final int kind;
    public final Object firstArg;
    public final Object secondArg;

    public WrappedTask(final Object o, final Object o2, final int kind) {
        this.kind = kind;
        this.firstArg = o;
        this.secondArg = o2;
    }

    public static Runnable createConfigTask(final String key, final String value) {
        return new WrappedTask(key, value, 1);
    }

    /** Adds to total the time between each segment and the newer one visited before it. */
    public static Predicate<Segment> accumulator(final AtomicReference<Segment> last, final AtomicLong total) {
        return new WrappedTask(last, total, 2);
    }

    @Override
    public final void run() {
        execute();
    }

    public final void execute() {
        // Kind 2, like any other unlisted value, does nothing when run; kind 2 does its work only
        // through test.
        switch (this.kind) {
            case 0: {
                final String path = (String) this.firstArg;
                final String content = (String) this.secondArg;
                final Object[] array = {path, content};
                // Kind 0 checks the patch hook registered on Downloader before it saves through
                // FileStore.
                if (PatchProxy.isSupport(array, null, Downloader.changeQuickRedirect, 425704)) {
                    PatchProxy.accessDispatch(array, null, Downloader.changeQuickRedirect, 425704);
                    return;
                }
                FileStore.saveObject(path, content);
                return;
            }
            case 1: {
                final String key = (String) this.firstArg;
                final String value = (String) this.secondArg;
                final Object[] array = {key, value};
                final ChangeQuickRedirect redirect = HornConfig.changeQuickRedirect;
                if (PatchProxy.isSupport(array, null, redirect, 6590082)) {
                    PatchProxy.accessDispatch(array, null, redirect, 6590082);
                    return;
                }
                HornUpdater.update(key, value);
                return;
            }
            default:
                break;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public final boolean test(final Segment segment) {
        // test assumes the kind-2 argument types, so calling it on a kind-0 or kind-1 task makes
        // these casts throw ClassCastException.
        final AtomicReference<Segment> last = (AtomicReference<Segment>) this.firstArg;
        final AtomicLong total = (AtomicLong) this.secondArg;
        Segment newer = last.get();
        if (newer != null) {
            // Example: if the previously visited segment started at 500 and this one ended at 420,
            // total grows by 80. The first segment visited only seeds last.
            total.addAndGet(newer.startTime - segment.endTime);
        }
        last.set(segment);
        // Always false, so the predicate never reports a match.
        return false;
    }
}
