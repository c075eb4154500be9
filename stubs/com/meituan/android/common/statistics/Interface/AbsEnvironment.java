// Small working replacement for the statistics SDK (outside SDK, no files in the tree): the
// app's environment values attached to every event.
package com.meituan.android.common.statistics.Interface;

public abstract class AbsEnvironment {
    public abstract String getCityId();

    public abstract String getLocateCityId();

    public abstract String getAppName();

    public abstract String getCh();

    public abstract String getLat();

    public abstract String getLng();

    public abstract String getUid();

    public abstract String getLoginType();
}
