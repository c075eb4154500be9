/*
 * Lazily creates a single ServiceFactoryImpl and returns it as a ServiceProvider, unless a
 * PatchProxy redirect supplies the result.
 */
package com.meituan.passport;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ServiceLocator {

    /**
     * The field is public, so a value assigned from outside is returned as-is and no new factory
     * is built.
     */
    public static ServiceFactoryImpl instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-5105825457892765367L);
    }

    public static final ServiceProvider getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13396546)) {
            return (ServiceProvider) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13396546);
        }
        if (instance == null) {
            instance = new ServiceFactoryImpl();
        }
        return instance;
    }
}
