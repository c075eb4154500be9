/*
 * Startup task that initialises the OkHttp registry, analytics and uuid singletons, then installs
 * FingerprintManagerProvider as the fingerprint factory. It also registers a CityChangeListener
 * and sets the HTTP DNS compatibility switch. A null application makes execute() do nothing.
 */
package com.sankuai.kga.init.main.io;

import android.app.Application;

import com.sankuai.kga.singleton.CityControllerSingleton;
import com.sankuai.kga.singleton.MeituanAnalyzerSingleton;
import com.sankuai.kga.util.AppStateUtils;

import java.util.ArrayList;
import java.util.List;

public final class StoreAsyncTask extends com.meituan.android.aurora.BackgroundTask {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(9048874621009490439L);
    }

    public StoreAsyncTask() {
        super("StoreAsyncTask");
    }

    @Override
    public void execute(Application application) {
        if (application != null) {

            com.sankuai.meituan.kernel.net.singleton.OkHttpClientRegistry.init(application.getApplicationContext());
            // The results of these two getters are not used here.
            MeituanAnalyzerSingleton.getAnalyzerFactory();
            com.meituan.android.singleton.UuidProviderHolder.getUuidProvider();

            // The provider builds a new FingerprintManager each time its create() runs.
            com.meituan.android.singleton.FingerprintHolder.setFingerprintManagerFactory(new FingerprintManagerProvider());
            // Each run of execute() adds one more listener to the city controller.
            CityControllerSingleton.getCityController().addOnCityChangedListener(new CityChangeListener());
            // The switch takes the value of AppStateUtils.isSupported() at this moment; this task
            // never updates it later.
            com.meituan.android.httpdns.HttpDnsSwitches.setCompatible(AppStateUtils.isSupported());

        }
    }


    @Override
    public List<String> dependencyNames() {
        // Two dependencies are listed, so the initial capacity of 1 is exceeded and the list grows
        // on the second add.
        return new ArrayList<String>(1) {{
            this.add("StoreTask");
            this.add("HornTask");
        }};
    }
}
