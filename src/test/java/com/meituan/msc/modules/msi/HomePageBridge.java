/*
 * Base for tests that open the home container activity from a deep link and then talk to its
 * service engine the way the service JS does. Before each test openHome builds the activity, waits
 * for the top page's first render and keeps the engine; after each test every runtime
 * RuntimeManager holds is destroyed. callFromJs sends an MSI request through
 * MSIManagerModule.invoke, awaitJs polls the engine's recorded calls, and call combines the two to
 * return the reply that carries a given callbackId.
 */
package com.meituan.msc.modules.msi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.engine.RuntimeManager;
import com.meituan.msc.modules.service.JSEngineStandIn;
import com.sankuai.kga.KgaMainMSCActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens the home container as the app does and calls MSI APIs as its service JS does, through
 * the engine's bridge; replies and events are read where the JS side gets them.
 */
public abstract class HomePageBridge {
    protected KgaMainMSCActivity activity;
    protected JSEngineStandIn engine;

    @Before
    public void openHome() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("kangarooa://app.example/msc?appId=YOUR_MSC_APP_ID"));
        activity = Robolectric.buildActivity(KgaMainMSCActivity.class, intent).setup().get();
        // Waits at most ten seconds for a top page that has rendered once; the loop ends on the
        // deadline without failing, and the cast below then reads whatever engine the runtime has.
        long end = System.currentTimeMillis() + 10000;
        while ((activity.containerController.getPageManager().getTopPage() == null || !activity.containerController.getPageManager().getTopPage().isFirstRendered())
                && System.currentTimeMillis() < end) {
            // Idling the main looper runs the container's posted work, which the first render
            // needs to make progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        engine = (JSEngineStandIn) activity.containerController.runtime.getServiceEngine();
    }

    @After
    public void destroyRuntimes() {
        // Loops over a copy of the map's values, so destroying runtimes does not depend on the map
        // staying unchanged during the loop.
        for (MSCRuntime runtime : new ArrayList<>(RuntimeManager.runtimes.values())) {
            runtime.destroy(false, "test end");
        }
    }

    protected JSONArray awaitJs(String call, int index) throws Exception {
        return awaitJs(engine, call, index);
    }

    /** Waits until the service JS got the call's n-th argument list. */
    public static JSONArray awaitJs(JSEngineStandIn engine, String call, int index) throws Exception {
        // Polls every 5 ms for up to ten seconds, idling the main looper each round so work posted
        // there is delivered; index 0 is the first recorded call of that name.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> args = engine.getCallArgs(call);
            if (args.size() > index) {
                return new JSONArray(args.get(index));
            }
            Thread.sleep(5);
        }
        // Thrown instead of returning null, so a call that never comes fails the test.
        throw new AssertionError("no call " + call);
    }

    protected void callFromJs(String request) {
        engine.getMessageInterface().invoke("MSIManagerModule", "invoke", new JSONArray().put(request));
    }

    /** The reply of a call of the service JS, waited for by its callbackId. */
    protected JSONObject call(String name, String args, String callbackId) throws Exception {
        callFromJs("{\"name\":\"" + name + "\",\"args\":" + args + ",\"callbackId\":\"" + callbackId + "\"}");
        // Scans replies from index 0 upward, skipping those of other callbackIds; the loop has no
        // bound of its own and ends only when awaitJs throws after ten seconds without an i-th
        // reply. Because every call rescans from the first reply, callbackIds must be unique
        // within a test, or an earlier reply with the same id would be returned.
        for (int i = 0; ; i++) {
            JSONObject reply = awaitJs("MSIManagerModule.onResponse", i).getJSONObject(0);
            if (callbackId.equals(reply.optString("callbackId"))) {
                return reply;
            }
        }
    }
}
