/*
 * Implements horn's push API on top of the dianping SharkPush library. initialize starts that
 * library, and subscribe registers a channel listener with it, wrapping horn's callback in a
 * SharkPushCallbackAdapter. Both methods first offer the call to an installed Robust patch.
 */
package com.meituan.android.common.horn.extra.sharkpush;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * SharkPushAPI实现类
 * <p>
 * Implementation of SharkPushApi
 * </p>
 */
public final class SharkPushManager implements SharkPushApi {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void initialize(@NonNull Context context) {
        Object[] objArr = new Object[]{context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11191113)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11191113);
            return;
        }
        com.dianping.sharkpush.SharkPushManager.init();
    }

    @Override
    public final int subscribe(String str, SharkPushCallback sharkPushCallback) {
        Object[] objArr = new Object[]{str, sharkPushCallback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns the library's registration result as is, or the patch's integer when a patch
        // handles the call. A null callback still gets wrapped, and the adapter then drops its
        // events.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8082995) ? ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8082995)).intValue() : com.dianping.sharkpush.SharkPushManager.register(str, new com.meituan.android.common.horn.extra.sharkpush.SharkPushCallbackAdapter(sharkPushCallback));
    }
}
