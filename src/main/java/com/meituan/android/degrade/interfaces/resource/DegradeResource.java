package com.meituan.android.degrade.interfaces.resource;

/**
 * A degradable resource: execute() runs its deferred work.
 */
public interface DegradeResource {
    void execute();
}
