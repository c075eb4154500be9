/*
 * Runs the map start-up task once on the Robolectric test application, then reads back the static
 * values it leaves behind.
 */
package com.sankuai.meituan.mapsdk.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.sankuai.kga.init.main.MapSDKAsyncTask;
import com.sankuai.meituan.mapsdk.mapcore.MapCoreContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's stage-2 task sets up the map SDK with the app's report id and context. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapsInitializerTest {
    @Test
    public void appTaskInitialisesTheMapSdk() {
        Application app = RuntimeEnvironment.getApplication();
        new MapSDKAsyncTask().execute(app);
        // Both checks read static fields. They see whatever the task stored, and also anything
        // stored earlier in the same process.
        assertEquals(644, MapsInitializer.getCatAppId());
        // assertSame demands the very Application instance that was passed to execute, not merely
        // an equal context.
        assertSame(app, MapCoreContext.appContext);
    }
}
