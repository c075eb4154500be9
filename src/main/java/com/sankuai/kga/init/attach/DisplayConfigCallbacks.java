/*
 * The preload task registers this on the application. Each configuration change reruns the base
 * config's display initialization with the held application. Low-memory and trim events are only
 * printed to standard output.
 */
package com.sankuai.kga.init.attach;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.sankuai.kga.config.KgaBaseConfig;

public final class DisplayConfigCallbacks implements ComponentCallbacks2 {
    private final Application application;

    public DisplayConfigCallbacks(Application application) {
        this.application = application;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        KgaBaseConfig.initDisplay(application, true);
    }

    @Override
    public final void onLowMemory() {
        System.out.println("BaseConfigInit.onLowMemory");
    }

    @Override
    public final void onTrimMemory(int level) {
        System.out.println("BaseConfigInit.onTrimMemory" +
                "-" + level);
    }
}
