package com.meituan.android.degrade.interfaces.resource;

/**
 * A degradable resource: a() runs its deferred work.
 */
public interface a {
    void a();
}
