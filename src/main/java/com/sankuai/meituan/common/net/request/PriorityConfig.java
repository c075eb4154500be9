/*
 * Wraps a single RequestPriority, the value IRequestListener.startRequest hands back.
 */
package com.sankuai.meituan.common.net.request;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Class: PriorityConfig
 * Description: 请求优先级
 */
public final class PriorityConfig {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(2606993483083361029L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and mutable; getPriority returns whatever it holds at the time of the call.
     */
    public RequestPriority priority;

    /**
     * When PatchProxy supports this constructor the call is dispatched there, and this constructor
     * does not assign priority itself.
     */
    public PriorityConfig(RequestPriority priority) {
        if (PatchProxy.isSupport(new Object[]{priority}, this, changeQuickRedirect, 3283454)) {
            PatchProxy.accessDispatch(new Object[]{priority}, this, changeQuickRedirect, 3283454);
        } else {
            this.priority = priority;
        }
    }
    public final RequestPriority getPriority() {
        return priority;
    }
}
