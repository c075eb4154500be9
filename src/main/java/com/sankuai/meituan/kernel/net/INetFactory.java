package com.sankuai.meituan.kernel.net;

import android.app.Application;

import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.factory.RawCallFactory;

/**
 * The network stack behind HttpClientProvider (ServiceLoader "kernel": INetFactoryImpl).
 */
public interface INetFactory {
    /** Sets the stack up with the app's base info. */
    void init(Application application, NetBaseInfo netConfig);

    /** The named call factory ("oknv", "statistics", "defaultnvnetwork", ...). */
    RawCall.Factory getCallFactory(String key);

    RawCall.Factory getCallFactory(CallFactoryConfig config);

    /** The shared client. */
    RawCallFactory getClient();

    /** A new client whose OkHttp builder the configurator adjusts. */
    RawCallFactory createClient(OkHttpConfigurator configurator);

    /** The url with the analytics query parameters added. */
    String appendAnalyzeParams(String url);
}
