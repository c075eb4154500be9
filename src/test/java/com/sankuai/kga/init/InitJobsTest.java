package com.sankuai.kga.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import com.dianping.titans.utils.KNBLifecycleManager;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.meituan.android.singleton.HttpClientProvider;
import com.meituan.msi.EventDispatchHelper;
import com.sankuai.kga.AuroraLaunchController;
import com.sankuai.kga.AuroraStartTask;
import com.sankuai.kga.config.KgaBaseConfig;
import com.sankuai.kga.init.main.CityMsiEventListener;
import com.sankuai.kga.knb.impl.KgaJsPerformer;
import com.sankuai.kga.msc.MSCHelper;
import com.sankuai.kga.singleton.CityControllerSingleton;
import com.sankuai.meituan.android.knb.KNBWebManager;
import java.util.concurrent.Callable;
import com.meituan.android.common.horn2.HornEnv;
import com.sankuai.kga.perf.HealthCheckManager;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The init tasks of the launch stages set up identity, network, privacy, location, web and MSC. */
// A full app start changes process-wide state (Horn's cache, SDK singletons); its own sandbox keeps
// that away from the other tests.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.sankuai.kga.init")
public class InitJobsTest {
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launchStagesRunTheAppInitTasks() throws Exception {
        // the Horn server (on this machine) turns the MSC health check on
        MockWebServer horn = new MockWebServer();
        horn.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"health_check\":{\"etag\":\"e1\",\"data\":{\"version\":1,"
                        + "\"value\":\"{\\\"enable\\\":true,\\\"enable_reload\\\":false,\\\"check_time\\\":1500}\"}}}");
            }
        });
        horn.start();
        HornEnv.serverUrl = horn.url("/").toString();
        HornEnv.timerEnabled = false;
        // consent starts stages -2 and -1 (as the privacy dialog does)
        AuroraLaunchController.getInstance().cancelLaunchStage2();
        AuroraLaunchController.getInstance().cancelLaunchStage1();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return HttpClientProvider.isInitialized() && MSCHelper.hasInit
                        && com.meituan.android.singleton.UuidProviderHolder.getUuidProvider() != null && HealthCheckManager.INSTANCE.enabled
                        && com.meituan.android.upgrade.UpgradeManager.getInstance().options != null;
            }
        });
        // base config and identity
        assertEquals("kga", KgaBaseConfig.channel);
        assertFalse(TextUtils.isEmpty(KgaBaseConfig.uuid));
        // the app's Horn keys are registered: health_check reached its callback
        assertTrue(HealthCheckManager.INSTANCE.enabled);
        assertEquals(1500, HealthCheckManager.INSTANCE.timeoutMs);
        // analytics
        assertNotNull(com.meituan.android.common.babel.a.config());
        // network stack
        assertTrue(HttpClientProvider.isInitialized());
        // location bootstrap: the UUID provider factory is set
        assertNotNull(com.meituan.android.singleton.UuidProviderHolder.getUuidProvider());
        // upgrade set up with the app's config
        assertTrue(com.meituan.android.upgrade.UpgradeManager.getInstance().options instanceof com.sankuai.kga.init.main.ui.UpgradeConfig);
        // privacy runtime: the web container follows the app's foreground state
        Robolectric.buildActivity(Activity.class).setup();
        assertTrue(KNBLifecycleManager.foreground);
        // MSI event of the mini program sets the city
        JsonObject city = new JsonObject();
        city.addProperty("cityId", 5L);
        EventDispatchHelper.publishEvent("com.sankuai.kga.msievent.city", "kga", city);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5L, CityControllerSingleton.getCityController().getCityId());
        // and the address store hands it to its readers: Logan's, and the located city
        assertEquals("5", new com.sankuai.kga.init.main.ui.LoganNvlinkerCallback(RuntimeEnvironment.getApplication()).getCityID());
        assertEquals(5L, CityControllerSingleton.getCityController().getLocateCityId());

        // stage 2, started after the first page render, sets up the web container
        AuroraStartTask.instance.run();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return KNBWebManager.isInitialized();
            }
        });
        assertTrue(KNBWebManager.getJsbPerformer() instanceof KgaJsPerformer);
        horn.shutdown();
    }

    /** A city event whose cityId is JSON null leaves the city as it was. */
    @Test
    public void cityEventWithNullCityIdLeavesTheCity() {
        long before = CityControllerSingleton.getCityController().getCityId();
        JsonObject city = new JsonObject();
        city.add("cityId", JsonNull.INSTANCE);
        new CityMsiEventListener().onEvent("com.sankuai.kga.msievent.city", "kga", city);
        assertEquals(before, CityControllerSingleton.getCityController().getCityId());
    }
}
