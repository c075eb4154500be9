package com.meituan.msc.modules.manager;

/**
 * Runs the package updates of a runtime.
 */
public class UpdateManager {
}
