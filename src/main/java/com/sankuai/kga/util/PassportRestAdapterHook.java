/*
 * Supplies the passport plugin's network setup: a call factory looked up under the "oknv" key, an
 * interceptor list and a fixed request mode. CommonInfoInterceptor always comes first. An
 * environment interceptor is loaded by class name and appended only when
 * AppStateUtils.isNotCompatible returns true.
 */
package com.sankuai.kga.util;

import com.meituan.android.singleton.HttpClientProvider;
import com.sankuai.meituan.retrofit2.Interceptor;

import java.util.ArrayList;
import java.util.List;

public final class PassportRestAdapterHook extends com.meituan.passport.plugins.RestAdapterHook {

    @Override
    public com.sankuai.meituan.retrofit2.raw.RawCall.Factory getCallFactory() {
        return HttpClientProvider.getCallFactory("oknv");
    }

    @Override
    public List<Interceptor> getInterceptors() {
        List<Interceptor> interceptorList = new ArrayList<>();
        interceptorList.add(CommonInfoInterceptor.getInstance());
        if (AppStateUtils.isNotCompatible()) {
            try {
                final Class<?> aClass = Class.forName("com.meituan.grocery.gh.dev.net.EnvNetInterceptor");
                final Interceptor interceptor = (Interceptor) aClass.newInstance();
                interceptorList.add(interceptor);
            } catch (Exception e) {
                KgaLogger.logInfo("PassportRestAdapterHookImpl", e.getMessage());
            }
        }

        return interceptorList;
    }

    @Override
    public int getRequestMode() {
        return 1;
    }

}
