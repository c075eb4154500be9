/*
 * Keeps a shared SharkPushManager behind the initialization-on-demand holder pattern. The nested
 * class's static initializer builds one SharkPushHolder the first time InstanceHolder is touched,
 * and that constructor creates the manager.
 */
package com.meituan.android.common.horn.extra.sharkpush;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SharkPushHolder {

    public static ChangeQuickRedirect changeQuickRedirect;

    public SharkPushManager manager;

    public SharkPushHolder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a patch takes over the constructor, the manager field is left null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5888538)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5888538);
            return;
        }
        manager = new SharkPushManager();
    }


    public static final class InstanceHolder {

        public static ChangeQuickRedirect changeQuickRedirect;

        public static final SharkPushHolder instance;

        static {
            instance = new SharkPushHolder();
        }
    }
}
