package com.sankuai.kga.util;

import com.meituan.android.singleton.u;
import com.sankuai.meituan.retrofit2.a0;

import java.util.ArrayList;
import java.util.List;

public final class PassportRestAdapterHook extends com.meituan.passport.plugins.s {

    @Override
    public com.sankuai.meituan.retrofit2.raw.c.a b() {
        return u.d("oknv");
    }

    @Override
    public List<a0> a() {
        // CommonInfoInterceptor always comes first. The env interceptor, if present, runs after
        // it.
        List<a0> interceptorList = new ArrayList<>();
        interceptorList.add(CommonInfoInterceptor.getInstance());
        if (AppStateUtils.isNotCompatible()) {
            try {
                // Loaded by name and needs a public no-arg constructor. If it is absent, the
                // failure is logged and the list stays at one entry.
                final Class<?> aClass = Class.forName("com.meituan.grocery.gh.dev.net.EnvNetInterceptor");
                final a0 interceptor = (a0) aClass.newInstance();
                interceptorList.add(interceptor);
            } catch (Exception e) {
                KgaLogger.logInfo("PassportRestAdapterHookImpl", e.getMessage());
            }
        }

        return interceptorList;
    }

    @Override
    public int c() {
        return 1;
    }

}
