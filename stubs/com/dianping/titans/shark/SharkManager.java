// Stand-in for the KNB/Titans web container SDK (outside code): holder of the call factory the container's requests go through.
package com.dianping.titans.shark;

public class SharkManager {
    private static volatile ISharkModule sharkModule;

    public static void setSharkModule(ISharkModule module) {
        sharkModule = module;
    }

    public static ISharkModule getSharkModule() {
        return sharkModule;
    }

    public interface ISharkModule {
        com.sankuai.meituan.retrofit2.raw.RawCall.Factory getRawCallFactory();
    }
}
