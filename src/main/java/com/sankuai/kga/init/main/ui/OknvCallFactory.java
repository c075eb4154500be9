package com.sankuai.kga.init.main.ui;

import com.sankuai.meituan.retrofit2.Request;

public final class OknvCallFactory implements com.sankuai.meituan.retrofit2.raw.c.a {

    @Override
    public final com.sankuai.meituan.retrofit2.raw.c get(Request request) {
        // Calls u.d("oknv") anew for each request; nothing is cached here.
        return com.meituan.android.singleton.u.d("oknv").get(request);
    }
}
