package com.meituan.android.yoda.network;

import com.meituan.android.yoda.network.retrofit.RetrofitCallback;
import com.meituan.robust.ChangeQuickRedirect;

/** The verification network: the request sender that the host sets. */
public final class YodaNetwork {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final YodaNetwork INSTANCE = new YodaNetwork();

    public RetrofitCallback retrofitCallback;

    public static YodaNetwork getInstance() {
        return INSTANCE;
    }
}
