/*
 * Reuses every value from AppPushEnvironment except the flag returned by i(), which this subclass
 * reads from persisted CIP storage instead of from AppStateUtils.
 */
package com.sankuai.kga.push;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DebugPushEnvironment extends AppPushEnvironment {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(8812611743938809947L);
    }

    public DebugPushEnvironment(Context context) {
        // super(context) runs before this class's own PatchProxy check, so the parent stores the
        // context even when this constructor is redirected.
        super(context);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = DebugPushEnvironment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1175530)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1175530);
        }
    }

    @Override // com.sankuai.kga.push.AppPushEnvironment, com.dianping.base.push.pushservice.g
    public final boolean i() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DebugPushEnvironment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3855758)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3855758);
        }
        // Reads the key "isDebug" from the "PushDebugTag" storage through ContextHolder's context,
        // not the stored one. When nothing has been stored, the result is true.
        return CIPStorageCenter.instance(ContextHolder.getContext(), "PushDebugTag", 2).getBoolean("isDebug", true);
    }
}
