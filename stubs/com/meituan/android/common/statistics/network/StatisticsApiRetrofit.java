// Small working replacement for the statistics SDK (outside SDK): the call factory used for
// uploads.
package com.meituan.android.common.statistics.network;

public final class StatisticsApiRetrofit {
    public static volatile com.sankuai.meituan.retrofit2.raw.RawCall.Factory callFactory;

    private StatisticsApiRetrofit() {
    }

    public static void setCallFactory(com.sankuai.meituan.retrofit2.raw.RawCall.Factory factory) {
        callFactory = factory;
    }
}
