package com.sankuai.meituan.serviceloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.msi.api.preload.IContainerPreloadBizProvider;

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
    public void lookupByInterfaceAndAlias() {
        final List<Throwable> errors = new ArrayList<>();
        ServiceLoaderManager.init(RuntimeEnvironment.getApplication(), new ServiceLoaderManager.ErrorCallback() {
            @Override
            public void onError(Throwable e) {
                errors.add(e);
            }
        });
        assertTrue(ServiceLoaderManager.isInitialized());
        assertEquals("com.meituan.msc.modules.api.msi.preload.MscPreloadProvider",
                ServiceLoaderManager.findImplementations(IContainerPreloadBizProvider.class.getName(), "msc").get("msc"));
        // An alias that is not registered yields nothing and no error.
        assertTrue(ServiceLoaderManager.loadServices(IContainerPreloadBizProvider.class, "nope").isEmpty());
        assertTrue(errors.isEmpty());
        // The registry copy is detached from the registry.
        ServiceLoaderManager.copyServiceMap().clear();
        assertTrue(!ServiceLoaderManager.findImplementations(IContainerPreloadBizProvider.class.getName(), null).isEmpty());
    }

    @Test
    public void createsInstancesWithMatchingConstructor() {
        Object made = InstanceCreator.createInstance(getClass().getClassLoader(), StringBuilder.class.getName(), new Object[]{"ab"});
        assertEquals("ab", made.toString());
        // Arguments that fit no constructor give null instead of an exception.
        assertEquals(null, InstanceCreator.createInstance(getClass().getClassLoader(), StringBuilder.class.getName(), new Object[]{new Object(), 1}));
        assertEquals(null, InstanceCreator.createInstance(getClass().getClassLoader(), "no.such.Type", null));
    }
}
