package com.meituan.msc.common.framework.interfaces;

/**
 * A runtime as the container sees it.
 */
public interface AppRuntime {
}
