package com.meituan.msc.modules.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Looper;

import com.meituan.msc.jse.bridge.CallFunctionContext;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.engine.RuntimeManager;
import com.meituan.msc.modules.service.JSEngineStandIn;
import com.sankuai.kga.KgaMainMSCActivity;
import com.sankuai.kga.init.main.MSCTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

/**
 * The service JS of the home container calls MSI APIs through the engine's bridge
 * (MSIManagerModule); replies and API events come back to the JS side.
 */
@RunWith(RobolectricTestRunner.class)
public class MSIManagerModuleTest {
    private KgaMainMSCActivity activity;
    private JSEngineStandIn engine;

    @Before
    public void openHome() throws Exception {
        // the app start's MSC task (it runs after consent; opening the container alone skips it)
        new MSCTask().b(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("kangarooa://app.example/msc?appId=YOUR_MSC_APP_ID"));
        activity = Robolectric.buildActivity(KgaMainMSCActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while ((activity.c_3.d().l() == null || !activity.c_3.d().l().isFirstRendered())
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        engine = (JSEngineStandIn) activity.c_3.runtime.getServiceEngine();
    }

    @After
    public void destroyRuntimes() {
        for (MSCRuntime runtime : new ArrayList<>(RuntimeManager.runtimes.values())) {
            runtime.destroy(false, "test end");
        }
    }

    /** Waits until the service JS got the call's n-th argument list. */
    private JSONArray awaitJs(String call, int index) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> args = engine.getCallArgs(call);
            if (args.size() > index) {
                return new JSONArray(args.get(index));
            }
            Thread.sleep(5);
        }
        throw new AssertionError("no call " + call);
    }

    private void callFromJs(String request) {
        engine.getMessageInterface().invoke("MSIManagerModule", "invoke", new JSONArray().put(request));
    }

    @Test
    public void pageCallReachesTheApiAndItsReplyAndEventsComeBack() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        shadowOf(sensors).addSensor(gyroscope);
        callFromJs("{\"name\":\"startGyroscope\",\"args\":{\"interval\":\"ui\"},\"callbackId\":\"7\"}");
        JSONObject reply = awaitJs("MSIManagerModule.onResponse", 0).getJSONObject(0);
        assertEquals(reply.toString(), 200, reply.getInt("statusCode"));
        assertEquals("7", reply.getString("callbackId"));

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope)
                .setValues(new float[]{1f, 2f, 3f}).setTimestamp(1).build());
        JSONArray event = awaitJs("MSIManagerModule.onEvent", 0);
        assertEquals("onGyroscopeChange", event.getString(0));
        assertEquals(3.0, event.getJSONObject(1).getDouble("z"), 0.0);
    }

    @Test
    public void syncCallIsAnsweredAtOnceAndAnUnknownApiFails() throws Exception {
        Object sync = engine.getMessageInterface().invokeSync(CallFunctionContext.DO_NOTHING_CONTEXT, "MSIManagerModule",
                "invokeSync", new JSONArray().put("{\"name\":\"getSwimlaneSync\",\"args\":{\"url\":\"http://lane.test\"}}"));
        assertEquals("http://lane.test", new JSONObject((String) sync).getJSONObject("data").getString("url"));

        callFromJs("{\"name\":\"noSuchApi\",\"callbackId\":\"8\"}");
        JSONObject reply = awaitJs("MSIManagerModule.onResponse", 0).getJSONObject(0);
        assertEquals(404, reply.getInt("statusCode"));
        assertEquals("8", reply.getString("callbackId"));
    }
}
