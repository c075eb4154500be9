/*
 * Sends metrics to a local server whose URL is passed through a system property set before
 * MonitorInit.init. Each test records metrics, calls flushAll to force the upload, and reads the
 * request body as a JSON array of records. tearDown clears the property and resets the
 * process-wide sample config, so a zero sample rate set by one test does not affect the next.
 */
package com.dianping.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dianping.logreportswitcher.LogReportSwitcher;
import com.dianping.monitor.impl.DefaultMonitorService;
import com.dianping.monitor.impl.MetricMonitor;
import com.dianping.monitor.impl.MetricMonitorService;
import com.dianping.monitor.metric.MetricRegistry;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Metrics as the app starts them: tags and values collected and sent to the metrics server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MetricMonitorTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // The URL is set before init so that uploads go to the local server.
        System.setProperty(MetricMonitorService.URL_PROPERTY, server.url("/metrics").toString());
        com.dianping.monitor.impl.MonitorInit.init(false);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty(MetricMonitorService.URL_PROPERTY);
        // The switcher is a singleton, so without this reset "Dropped_Metric" would stay sampled
        // at 0 in later tests.
        LogReportSwitcher.getInstance().setSampleConfig("");
        server.shutdown();
    }

    @Test
    public void metricIsSentWithItsTagsAndValues() throws Exception {
        // One empty 200 reply is queued for the single upload that flushAll causes.
        server.enqueue(new MockResponse());
        new MetricMonitor(644, RuntimeEnvironment.getApplication(), "u1")
                .addTag("bizId", "chat")
                .addValues("pike_latency", Collections.singletonList(12.5f))
                .send();

        // flushAll uploads the collected records now. takeRequest then waits up to 5 s for them to
        // arrive.
        MetricRegistry.getInstance().flushAll();

        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        JSONObject record = new JSONArray(request.getBody().readUtf8()).getJSONObject(0);
        assertEquals("644", record.getString("appId"));
        assertEquals("chat", record.getJSONObject("tags").getString("bizId"));
        // unionId comes from the third constructor argument, "u1", not from addTag.
        assertEquals("u1", record.getJSONObject("tags").getString("unionId"));
        assertEquals(12.5, record.getJSONObject("kvs").getJSONArray("pike_latency").getDouble(0), 0.001);
    }

    @Test
    public void sharkRequestIsTaggedWithItsHttpStatusCode() throws Exception {
        server.enqueue(new MockResponse());
        // The arguments are positional. The test relies only on the command name becoming a kvs
        // key and the 404 becoming the "code" tag.
        new DefaultMonitorService(RuntimeEnvironment.getApplication(), 644).pvShark(0L, "shark_cmd", 1, 2, 0, 404,
                7, 10, 20, 30, null, null, 100, null, null, "GET", null, null, null, null, null);

        MetricRegistry.getInstance().flushAll();

        JSONArray records = new JSONArray(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        // The last record of the batch is read because the shark record may not be the first one
        // uploaded.
        JSONObject record = records.getJSONObject(records.length() - 1);
        assertTrue(record.getJSONObject("kvs").has("shark_cmd"));
        assertEquals("404", record.getJSONObject("tags").getString("code"));
    }

    @Test
    public void metricWithZeroSampleRateIsDropped() throws Exception {
        // The id's letter case differs from the metric key "dropped_metric", and the test expects
        // the rate of 0 to apply anyway.
        LogReportSwitcher.getInstance().setSampleConfig("[{\"id\":\"Dropped_Metric\",\"sample\":0}]");
        server.enqueue(new MockResponse());
        new MetricMonitor(644, RuntimeEnvironment.getApplication())
                .addValues("dropped_metric", Collections.singletonList(1f)).send();
        // The kept metric makes sure an upload happens at all, so the absence of the dropped one
        // can be checked in a real body.
        new MetricMonitor(644, RuntimeEnvironment.getApplication())
                .addValues("kept_metric", Collections.singletonList(1f)).send();

        MetricRegistry.getInstance().flushAll();

        String body = server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8();
        assertTrue(body.contains("kept_metric"));
        assertFalse(body.contains("dropped_metric"));
    }
}
