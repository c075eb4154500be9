package com.meituan.android.loader.impl;

import android.content.Context;

/**
 * App information the dynamic loader reports and downloads with.
 */
public abstract class i {
    /** Channel. */
    public abstract String a();

    /** uuid. */
    public abstract String b();

    /** Logged-in user id, 0 when none. */
    public abstract long c(Context context);

    /** App version name. */
    public abstract String e(Context context);
}
