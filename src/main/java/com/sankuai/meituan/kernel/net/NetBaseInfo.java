package com.sankuai.meituan.kernel.net;

/**
 * Base info of the app handed to HttpClientProvider2.init; each getter is read when needed.
 */
public abstract class NetBaseInfo {
    /** uuid */
    public abstract String a();

    public abstract void b();

    /** channel */
    public abstract String c();

    /** analytics primary number */
    public abstract long d();

    /** true on the internal test channel */
    public abstract boolean e();

    /** device id */
    public abstract String f();

    /** privacy-aware location of the net singleton */
    public abstract Object g();

    public abstract String h();

    /** analytics primary text */
    public abstract String i();

    /** analytics secondary text */
    public abstract String j();

    /** analytics secondary number */
    public abstract long k();

    /** version code */
    public abstract int l();

    /** version name */
    public abstract String m();
}
