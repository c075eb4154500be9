/*
 * Provides one lazily created DefaultTaskDispatcher through a double-checked getInstance on the
 * TaskDispatcher class lock. The dispatcher starts with ready set to false.
 */
package com.sankuai.meituan.skyeye.library.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class TaskDispatcher {

    /**
     * volatile makes the fully built instance visible to threads that return it after the first
     * null check without taking the lock.
     */
    public static volatile DefaultTaskDispatcher instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static DefaultTaskDispatcher getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 3473855)) {
            return (DefaultTaskDispatcher) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 3473855);
        }
        if (instance == null) {
            synchronized (TaskDispatcher.class) {
                if (instance == null) {
                    instance = new DefaultTaskDispatcher();
                }
            }
        }
        return instance;
    }

    public static final class DefaultTaskDispatcher extends TaskDispatcher {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * volatile, so a change made on one thread is seen by others reading it without a lock;
         * the constructor sets it to false.
         */
        public volatile boolean ready;

        public DefaultTaskDispatcher() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 267522)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 267522);
                return;
            }
            ready = false;
        }

        // Only a hot-patch hook; the runnable is not run otherwise.
        public final void post(Runnable runnable) {
            if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, 4468667)) {
                PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, 4468667);
            }
        }
    }
}
