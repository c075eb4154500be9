/*
 * Provides one CityController per process. getCity goes through a SingletonCache whose create()
 * builds the controller from ContextHolder's context on the first call. ContextHolder.context must
 * be set before that first call, or the controller is built with null.
 */
package com.meituan.android.singleton;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.city.CityController;

public final class CityHolder {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    
    public static final SingletonCache<CityController> cityFactory =
        new SingletonCache<CityController>() {

            @Override
            public final CityController create() {
                return new CityController(ContextHolder.getContext());
            }
        };

    public static CityController getCity() {

        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13008547))
            return (CityController) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13008547);

        return cityFactory.get();
    }
}
