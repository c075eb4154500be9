/*
 * Tests how the device load from a ResourceWatermark drives degrade decisions.
 * DeviceResourceUtils.watermark is a static hook that each test replaces with a stub whose
 * getLoadInfo returns a fixed level. The result is then read through DegradeMsiApi,
 * DeviceResourceUtils or ResourceManagerImpl. Each test sets the hook back to null at its end so
 * the stub does not carry into later tests.
 */
package com.meituan.android.degrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meituan.android.degrade.msi.DegradeMsiApi;
import com.meituan.android.degrade.msi.DeviceResourceStatus;
import com.meituan.android.degrade.utils.DeviceResourceUtils;
import com.meituan.metrics.ResourceWatermark;

import android.app.Application;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.degrade.core.ResourceManagerImpl;
import com.meituan.android.degrade.interfaces.resource.PreloadResource;
import com.meituan.android.degrade.interfaces.resource.ResourceListener;
import com.meituan.android.singleton.ContextHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DegradeMsiApiTest {
    /** The device load becomes the status the MSI page gets. */
    @Test
    public void loadLevelBecomesStatus() throws Exception {
        // The stub returns this same object every time, so changing its level later changes what
        // the next query sees without a new stub.
        final ResourceWatermark.WatermarkResult result = new ResourceWatermark.WatermarkResult();
        result.level = "HIGH";
        result.extra = new JSONObject().put("cpu", 3);
        // Only getLoadInfo matters here; the other two methods are stubbed empty.
        DeviceResourceUtils.watermark = new ResourceWatermark() {
            @Override
            public WatermarkResult getLoadInfo() {
                return result;
            }

            @Override
            public JSONObject watermark(PerfMode mode, Future<Double> cpuUsage) {
                return null;
            }

            @Override
            public void registerLoadLevelChangeListener(WatermarkListener listener) {
            }
        };
        // The sync call is given a null argument, and level HIGH is expected to mean downgrade.
        DeviceResourceStatus status = new DegradeMsiApi().getDeviceResourceStatusSync(null);
        assertTrue(status.needDowngrade);
        // The extra cpu value 3 is expected back in extraInfo as the Double 3.0.
        assertEquals(3.0, status.extraInfo.get("cpu"));
        // Changing the shared result to low is expected to turn the downgrade off on the next
        // query.
        result.level = "low";
        assertFalse(DeviceResourceUtils.queryDeviceResourceStatus().needDowngrade);
        // With the hook cleared, converting a null load result is expected to give null rather
        // than a default status.
        DeviceResourceUtils.watermark = null;
        assertNull(DeviceResourceUtils.toDeviceResourceStatus(null));
    }

    /**
     * Builds a stub watermark whose load info carries only the given level.
     */
    private static ResourceWatermark watermark(final String level) {
        final ResourceWatermark.WatermarkResult result = new ResourceWatermark.WatermarkResult();
        result.level = level;
        return new ResourceWatermark() {
            @Override
            public WatermarkResult getLoadInfo() {
                return result;
            }

            @Override
            public JSONObject watermark(PerfMode mode, Future<Double> cpuUsage) {
                return null;
            }

            @Override
            public void registerLoadLevelChangeListener(WatermarkListener listener) {
            }
        };
    }

    /**
     * A preload resource of business MSC with the given id and preload type. preload() logs
     * preload:id so the test can see which preloads ran.
     */
    private static PreloadResource resource(final String id, final String type, final List<String> log) {
        return new PreloadResource() {
            public String getBusinessName() {
                return "MSC";
            }

            public String getBusinessId() {
                return id;
            }

            public String getPreloadType() {
                return type;
            }

            public void preload() {
                log.add("preload:" + id);
            }
        };
    }

    /** Under high load a preload named by a rule is held back; others run. */
    @Test
    public void highLoadHoldsBackRuledPreloads() {
        Application app = RuntimeEnvironment.getApplication();
        // The context is set before the storage write and the manager below use the application.
        ContextHolder.context = app;
        // A rule list for business MSC: any class (*) whose method name is preDownload is held
        // back under high load.
        CIPStorageCenter.instance(app, "resource_channel").setString("cip_resource_other_strategy",
                "{\"MSC\":[{\"className\":\"*\",\"methodName\":\"preDownload\"}]}");
        DeviceResourceUtils.watermark = watermark("high");
        ResourceManagerImpl manager = new ResourceManagerImpl();
        final List<String> log = new ArrayList<>();
        // Logs allowed or denied:topKey, so the log string shows both the decision and its order
        // against preload.
        ResourceListener listener = new ResourceListener() {
            public void onAllowed() {
                log.add("allowed");
            }

            public void onDenied(String topKey, JSONObject extraInfo) {
                log.add("denied:" + topKey);
            }
        };
        // preDownload matches the rule: it is denied with topKey UNKNOWN, and its preload never
        // runs.
        manager.bindResourceListener(resource("app1", "preDownload", log), listener);
        // preRender matches no rule: its preload runs first and onAllowed follows, as the expected
        // log order shows.
        manager.bindResourceListener(resource("app1", "preRender", log), listener);
        assertEquals("[denied:UNKNOWN, preload:app1, allowed]", log.toString());
        DeviceResourceUtils.watermark = null;
    }
}
