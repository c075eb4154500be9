// Small working replacement for the Babel log-reporting SDK (outside SDK): the app's reporting
// config; each value has a neutral default.
package com.meituan.android.common.babel;

import java.util.Map;

public abstract class b {

    /** mthash */
    public String b() {
        return "";
    }

    /** package name */
    public String c() {
        return "";
    }

    /** extra common fields */
    public Map<String, Object> d() {
        return null;
    }

    /** app version */
    public String e() {
        return "";
    }

    /** build version */
    public String f() {
        return "";
    }

    /** channel */
    public String g() {
        return "";
    }

    /** app key */
    public String h() {
        return "";
    }

    /** uuid */
    public String i() {
        return "";
    }
}
