/*
 * Checks the service loader after init with the Robolectric application. An interface class plus
 * an alias selects registered implementations, which are created and returned in a list. Failures
 * go to the ErrorCallback given to init rather than being thrown. An unknown alias gives an empty
 * list with no error, while constructor arguments that fit no constructor give an empty list and
 * one reported error.
 */
package com.sankuai.meituan.serviceloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.msi.api.preload.IContainerPreloadBizProvider;
import com.sankuai.meituan.kernel.net.impl.ColorIntervalManagerImpl;
import com.sankuai.meituan.retrofit2.ext.ColorInterval;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceLoaderManagerTest {

    @Test
    public void registeredImplementationIsCreatedByInterfaceAndAlias() {
        final List<Throwable> errors = new ArrayList<>();
        // The callback only collects errors, so the test can count them after each load.
        ServiceLoaderManager.init(RuntimeEnvironment.getApplication(), new ServiceLoaderManager.ErrorCallback() {
            @Override
            public void onError(Throwable e) {
                errors.add(e);
            }
        });
        assertTrue(ServiceLoaderManager.isInitialized());

        List<ColorInterval.ColorIntervalManager> managers =
                ServiceLoaderManager.loadServices(ColorInterval.ColorIntervalManager.class, "kernel");
        // Exactly one implementation is registered for this interface under the kernel alias.
        assertEquals(1, managers.size());
        assertTrue(managers.get(0) instanceof ColorIntervalManagerImpl);
        // An alias that is not registered yields nothing and no error.
        assertTrue(ServiceLoaderManager.loadServices(IContainerPreloadBizProvider.class, "nope").isEmpty());
        // Checked before the call with arguments, so the single error counted later belongs to
        // that call alone.
        assertTrue(errors.isEmpty());

        // Arguments no constructor takes: nothing is made and the failure is reported.
        assertTrue(ServiceLoaderManager.loadServicesWithArgs(ColorInterval.ColorIntervalManager.class, "kernel", "x").isEmpty());
        assertEquals(1, errors.size());
        // The reported message names the implementation class that could not be constructed.
        assertTrue(errors.get(0).getMessage().contains("ColorIntervalManagerImpl"));
    }
}
