/*
 * Loads and initializes each class named in CLASSES, in order, through this class's loader.
 */
package com.meituan.msc.common.utils;

import com.meituan.msc.modules.reporter.MSCLogger;

/**
 * Loads the container's main classes ahead of the first launch.
 */
public final class ClassPreloader {
    static final String[] CLASSES = {
            "com.meituan.msc.modules.container.ContainerController",
            "com.meituan.msc.modules.engine.MSCRuntime",
            "com.meituan.msc.modules.apploader.AppLoaderImpl",
            "com.meituan.msc.modules.page.PageManager",
    };

    private ClassPreloader() {
    }

    public static void preload() {
        for (String name : CLASSES) {
            try {
                // Passing true runs each class's static initializers now. Any failure, including a
                // missing class or an initializer error, is logged and skipped so that the
                // remaining classes still load.
                Class.forName(name, true, ClassPreloader.class.getClassLoader());
            } catch (Throwable e) {
                MSCLogger.warn("ClassPreloader", name, e);
            }
        }
    }
}
