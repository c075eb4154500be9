package com.meituan.msi.api;

/**
 * Lifecycle of the container's services (app-level observers only).
 */
public class ServiceLifecycleManager extends ApiLifecycleManager {
}
