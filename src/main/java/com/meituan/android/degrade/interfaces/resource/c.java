package com.meituan.android.degrade.interfaces.resource;

/**
 * Base of the degradable resources that run their deferred work in a().
 */
public abstract class c implements a {
}
