package com.meituan.android.upgrade;

import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * What the app hands to UpgradeManager.init: its identity for the version check, the call factory
 * and the dialog resources.
 */
public abstract class b {
    /** Channel. */
    public abstract String a();

    /** City id. */
    public abstract String b();

    /** Dialog resources. */
    public abstract UpgradeResources c();

    public abstract void d();

    /** Call factory of the version check and the download. */
    public abstract RawCall.Factory f();

    public abstract void g();

    /** User id. */
    public abstract String h();

    /** uuid. */
    public abstract String i();
}
