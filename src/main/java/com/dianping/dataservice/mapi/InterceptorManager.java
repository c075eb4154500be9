package com.dianping.dataservice.mapi;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * The process-wide place where request interceptors of MAPI requests are run.
 */
public final class InterceptorManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final class Holder {
        public static final InterceptorManager INSTANCE = new InterceptorManager();
    }
}
