// Small working replacement for the crash reporter SDK (outside SDK): the app's crash config.
// Each getter has a neutral default; the app overrides what it knows.
package com.meituan.crashreporter;

public abstract class d {

    /** mthash */
    public String b() {
        return "";
    }

    /** app tag */
    public String c() {
        return "";
    }

    /** app version */
    public String e() {
        return "";
    }

    /** build version */
    public String g() {
        return "";
    }

    /** channel */
    public String h() {
        return "";
    }

    /** city id */
    public long i() {
        return 0;
    }

    /** custom info (JSON text) */
    public String k() {
        return "";
    }

    /** rate limiter; null reports every crash */
    public com.meituan.crashreporter.crash.b l() {
        return null;
    }

    /** device fingerprint id */
    public String m() {
        return "";
    }

    /** process name */
    public String n() {
        return "";
    }

    /** native crash options */
    public com.meituan.snare.m o() {
        return new com.meituan.snare.m();
    }

    /** app key */
    public String p() {
        return "";
    }

    /** user id */
    public String q() {
        return "";
    }

    /** uuid */
    public String r() {
        return "";
    }

    /** whether to upload the Logan log with a crash */
    public boolean s() {
        return false;
    }
}
