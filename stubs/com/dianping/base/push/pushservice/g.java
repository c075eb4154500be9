// Plain stand-in for the push service SDK (outside SDK, no files in the tree): the app's push
// environment (ids, icons, default title and url).
package com.dianping.base.push.pushservice;

public abstract class g {
    /** device id */
    public abstract String a();

    /** mac address */
    public String b() {
        return "";
    }

    /** large icon res */
    public abstract int c();

    /** icon background colour res */
    public abstract int d();

    /** app name (default title) */
    public abstract String e();

    /** default url */
    public abstract String f();

    /** small icon res */
    public abstract int g();

    /** debug */
    public boolean i() {
        return false;
    }
}
