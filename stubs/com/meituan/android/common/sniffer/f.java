// Small working replacement for the Sniffer anomaly-report SDK (outside SDK): the app's config.
package com.meituan.android.common.sniffer;

public abstract class f {
    /** Default environment name. */
    public static String m = "prod";

    /** environment */
    public String a() {
        return m;
    }

    /** city id */
    public String b() {
        return "";
    }

    /** user id */
    public String c() {
        return "";
    }
}
