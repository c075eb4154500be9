package com.meituan.android.loader.impl;

import android.content.Context;

/**
 * App information the dynamic loader reports and downloads with.
 */
public abstract class LoaderConfigProvider {
    /** Channel. */
    public abstract String getChannel();

    /** uuid. */
    public abstract String getUuid();

    /** Logged-in user id, 0 when none. */
    public abstract long getUserId(Context context);

    /** App version name. */
    public abstract String getVersionName(Context context);
}
