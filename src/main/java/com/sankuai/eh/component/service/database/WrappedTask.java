package com.sankuai.eh.component.service.database;

import com.meituan.msc.common.support.java.util.function.e;
import com.meituan.msc.performance.i;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.ehcore.horn.HornConfig;
import com.sankuai.ehcore.horn.HornUpdater;
import com.sankuai.eh.component.service.utils.thread.ThreadTasks.TaskRunnable;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One class serves several small tasks, selected by kind; the constructor never checks that kind
 * matches the argument types.
 */
public final class WrappedTask implements TaskRunnable, e {
    // 0: save a file, 1: horn update, 2: time accumulator
    public final int kind;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * Both arguments are kept as Object and cast later in execute or a, so a mismatch with the
     * chosen kind only shows up as a ClassCastException at run time.
     */
    public WrappedTask(final Object o, final Object o2, final int kind) {
        this.kind = kind;
        this.firstArg = o;
        this.secondArg = o2;
    }

    public static TaskRunnable createConfigTask(final String s, final String s2) {
        return new WrappedTask(s, s2, 1);
    }

    public static e accumulator(final AtomicReference atomicReference, final AtomicLong atomicLong) {
        return new WrappedTask(atomicReference, atomicLong, 2);
    }

    @Override
    public final void execute() {
        // Kind 0 saves a file; every other kind reaches the default branch, which casts both
        // arguments to String.
        switch (this.kind) {
            case 0: {
                final String s = (String) this.firstArg;
                final String s2 = (String) this.secondArg;
                final ChangeQuickRedirect changeQuickRedirect = Downloader.changeQuickRedirect;
                final Object[] array = { s, s2 };
                final ChangeQuickRedirect changeQuickRedirect2 = Downloader.changeQuickRedirect;
                // When a patch is registered for this id, it runs instead of the save.
                if (PatchProxy.isSupport(array, null, changeQuickRedirect2, 425704)) {
                    PatchProxy.accessDispatch(array, null, changeQuickRedirect2, 425704);
                    return;
                }
                FileStore.saveObject(s, s2);
                return;
            }
            default: {
                final String s3 = (String)this.firstArg;
                final String s4 = (String)this.secondArg;
                final ChangeQuickRedirect changeQuickRedirect3 = HornConfig.changeQuickRedirect;
                final Object[] array2 = { s3, s4 };
                final ChangeQuickRedirect changeQuickRedirect4 = HornConfig.changeQuickRedirect;
                if (PatchProxy.isSupport(array2, null, changeQuickRedirect4, 6590082)) {
                    PatchProxy.accessDispatch(array2, null, changeQuickRedirect4, 6590082);
                    return;
                }
                HornUpdater.update(s3, s4);
            }
        }
    }

    @Override
    public final boolean a(final Object o) {
        final AtomicReference atomicReference = (AtomicReference)this.firstArg;
        final AtomicLong atomicLong = (AtomicLong)this.secondArg;
        final com.meituan.msc.performance.a segment = (com.meituan.msc.performance.a)o;
        final ChangeQuickRedirect changeQuickRedirect = i.changeQuickRedirect;
        final Object[] array = { atomicReference, atomicLong, segment };
        final ChangeQuickRedirect changeQuickRedirect2 = i.changeQuickRedirect;
        if (PatchProxy.isSupport(array, null, changeQuickRedirect2, 12629150)) {
            return (Boolean) PatchProxy.accessDispatch(array, null, changeQuickRedirect2, 12629150);
        }
        if (atomicReference.get() != null) {
            atomicLong.addAndGet(((com.meituan.msc.performance.a)atomicReference.get()).c() - segment.a());
        }
        atomicReference.set(segment);
        return false;
    }
}
