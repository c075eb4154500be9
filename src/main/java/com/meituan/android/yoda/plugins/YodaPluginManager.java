/*
 * Holds the two app-supplied plugins in one process-wide instance; each setter replaces a plugin
 * and its getter returns it, or null until set.
 */
package com.meituan.android.yoda.plugins;

/**
 * Holds the plugins through which the app configures Yoda.
 */
public final class YodaPluginManager {

    private static final YodaPluginManager INSTANCE = new YodaPluginManager();

    /**
     * Volatile, so a plugin set on one thread is seen by later reads on other threads.
     */
    private volatile NetEnvPlugin netEnvPlugin;
    private volatile BaseYodaPlugin yodaPlugin;

    public static YodaPluginManager getInstance() {
        return INSTANCE;
    }

    public void setNetEnvPlugin(NetEnvPlugin plugin) {
        this.netEnvPlugin = plugin;
    }

    public NetEnvPlugin getNetEnvPlugin() {
        return netEnvPlugin;
    }

    public void setYodaPlugin(BaseYodaPlugin plugin) {
        this.yodaPlugin = plugin;
    }

    public BaseYodaPlugin getYodaPlugin() {
        return yodaPlugin;
    }
}
