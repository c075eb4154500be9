/*
 * Feeds a module's network state into the dynamic login fragment, setting its networkFlag and then
 * refreshing its views; a patch registered under this method's id replaces both steps when
 * present.
 */
package com.meituan.passport;

import com.meituan.passport.module.ModuleCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DynamicLoginNetworkListener implements ModuleCallback {

    /**
     * 外部Fragment
     */
    public final DynamicLoginFragment fragment;

    public DynamicLoginNetworkListener(DynamicLoginFragment context) {
        this.fragment = context;
    }

    @Override
    public final void onStateChanged(boolean networkFlag) {
        DynamicLoginFragment dynamicLoginFragment = this.fragment;

        ChangeQuickRedirect changeQuickRedirect = DynamicLoginFragment.changeQuickRedirect;

        // true is passed as byte 1 and false as byte 0 in the patch arguments.
        if (PatchProxy.isSupport(new Object[]{new Byte(networkFlag ? (byte) 1 : (byte) 0)}, dynamicLoginFragment,
                changeQuickRedirect, 14466508)) {

            PatchProxy.accessDispatch(new Object[]{new Byte(networkFlag ? (byte) 1 : (byte) 0)},
                    dynamicLoginFragment, changeQuickRedirect, 14466508);

        } else {
            // Written before updateViewState, so the refresh that follows works from the new
            // network value.
            dynamicLoginFragment.networkFlag = networkFlag;
            dynamicLoginFragment.updateViewState();
        }
    }
}
