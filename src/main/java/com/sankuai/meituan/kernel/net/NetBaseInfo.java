package com.sankuai.meituan.kernel.net;

/**
 * Base info of the app handed to HttpClientProvider.init; each getter is read when needed.
 */
public abstract class NetBaseInfo {
    /** uuid */
    public abstract String getUuid();

    public abstract void b();

    /** channel */
    public abstract String getChannel();

    /** the logged-in user's id */
    public abstract long getUserId();

    /** true on the internal test channel */
    public abstract boolean isInternalTestChannel();

    /** device id */
    public abstract String getDeviceId();

    /** privacy-aware location of the net singleton */
    public abstract Object getLocation();

    public abstract String getCurrentActivityName();

    /** the logged-in user's token */
    public abstract String getToken();

    /** analytics secondary text */
    public abstract String j();

    /** the selected city id */
    public abstract long getCityId();

    /** version code */
    public abstract int getVersionCode();

    /** version name */
    public abstract String getVersionName();
}
