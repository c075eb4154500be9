// Stand-in for the Robust hot-fix runtime (outside SDK): no patch is ever loaded here,
// so every patch hook reports "not supported" and the original code runs.
package com.meituan.robust;

public final class PatchProxy {

    public static boolean isSupport(Object[] args, Object target, ChangeQuickRedirect redirect, long methodId) {
        return redirect != null && redirect.isSupport(methodId, args);
    }

    public static Object accessDispatch(Object[] args, Object target, ChangeQuickRedirect redirect, long methodId) {
        return redirect == null ? null : redirect.accessDispatch(methodId, args);
    }
}
