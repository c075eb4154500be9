package com.meituan.android.upgrade;

import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * What the app hands to UpgradeManager.init: its identity for the version check, the call factory
 * and the dialog resources.
 */
public abstract class UpgradeOptions {
    /** Channel. */
    public abstract String getChannel();

    /** City id. */
    public abstract String getCityId();

    /** Dialog resources. */
    public abstract UpgradeResources getUpgradeResources();

    public abstract void d();

    /** Call factory of the version check and the download. */
    public abstract RawCall.Factory getCallFactory();

    public abstract void g();

    /** User id. */
    public abstract String getUserId();

    /** uuid. */
    public abstract String getUuid();
}
