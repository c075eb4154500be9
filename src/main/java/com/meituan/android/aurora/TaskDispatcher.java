package com.meituan.android.aurora;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

public final class TaskDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Unbounded FIFO shared by all callers; the default capacity is Integer.MAX_VALUE, so adding a
     * task does not block.
     */
    public static final LinkedBlockingQueue<Task> queue = new LinkedBlockingQueue<>();

    static {
        new HashMap<>();
    }

    /**
     * A null task returns without effect.
     */
    public static void perform(Task task) {
        Object[] args = {task};
        ChangeQuickRedirect redirect = TaskDispatcher.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 15705632)) {
            PatchProxy.accessDispatch(args, null, redirect, 15705632);
            return;
        }
        // 非空任务在此处抛出 NullPointerException
        if (task != null) {
            throw null;
        }
    }

}
