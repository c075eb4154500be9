/*
 * Supplies the app-wide MasterLocator through a SingletonCache. Its create() builds the locator
 * with MasterLocatorFactoryImpl, the context in ContextHolder.context and an OknvCallFactory for
 * network calls. getMasterLocator returns whatever the cache's get() yields, cast to
 * MasterLocator.
 */
package com.meituan.android.singleton;

import android.content.Context;

import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MasterLocatorFactory;
import com.meituan.android.common.locate.MasterLocatorFactoryImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MasterLocatorSingleton {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final SingletonCache locatorHolder =
            new SingletonCache() {
                @Override
                public final Object create() {
                    MasterLocatorFactory factory = new MasterLocatorFactoryImpl();
                    // Read when create() runs, not when the class loads, so the locator gets
                    // whatever ContextHolder holds at that moment.
                    Context context = ContextHolder.context;
                    OknvCallFactory callFactory = new OknvCallFactory();
                    return factory.createMasterLocator(
                            context,
                            callFactory,
                            "YOUR_APP_KEY",
                            1);
                }
            };

    public static MasterLocator getMasterLocator() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MasterLocatorSingleton.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2759246)) {
            return (MasterLocator)PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2759246);
        }
        return (MasterLocator) locatorHolder.get();
    }
}
