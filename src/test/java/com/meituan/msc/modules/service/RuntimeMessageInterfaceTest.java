/*
 * Drives JS-to-native calls through the runtime message interface, checking both sync and batch
 * dispatch. invokeSync finds a registered module by its module name and a method by name, and
 * returns the method's result. An unknown module or method returns null and reports one error to
 * the call context's onError. batchInvoke must return quietly when its JSON lacks the three lists
 * it expects.
 */
package com.meituan.msc.modules.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.msc.core.InteractionMonitorModule;
import com.meituan.msc.jse.bridge.ICallFunctionContext;
import com.meituan.msc.modules.engine.MSCRuntime;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RuntimeMessageInterfaceTest {

    @Test
    public void jsCallsReachModuleMethodsByName() throws Exception {
        MSCRuntime runtime = new MSCRuntime("bridge_app");
        // Registration lets the bridge resolve the module under the name "InteractionMonitor",
        // which is not the class name.
        runtime.registerModuleClass(InteractionMonitorModule.class);
        RuntimeMessageInterface bridge = new RuntimeMessageInterface(runtime, null);
        final List<Throwable> errors = new ArrayList<>();
        ICallFunctionContext context = new ICallFunctionContext() {
            @Override
            public void onError(Throwable error) {
                errors.add(error);
            }
        };
        // Arguments come as a JSON array: a string, an int, a boolean and a JSON object encoded as
        // a string.
        Object result = bridge.invokeSync(context, "InteractionMonitor", "ackTouchEvent",
                new JSONArray("[\"tap\", 3, false, \"{}\"]"));
        assertEquals(Boolean.TRUE, result);
        assertTrue(errors.isEmpty());
        // The module list that the bridge exposes to JS includes the registered module.
        assertTrue(bridge.getConfig("modules").toString().contains("InteractionMonitor"));

        assertNull(bridge.invokeSync(context, "NoSuchModule", "ackTouchEvent", new JSONArray()));
        assertNull(bridge.invokeSync(context, "InteractionMonitor", "noSuchMethod", new JSONArray()));
        // One onError for the unknown module and one for the unknown method, so 2 in total.
        assertEquals(2, errors.size());
    }

    @Test
    public void batchWithoutItsThreeListsMakesNoCall() {
        RuntimeMessageInterface bridge = new RuntimeMessageInterface(new MSCRuntime("bridge_app"), null);
        // returns without calling anything instead of throwing out of the bridge
        bridge.batchInvoke("[]");
        // Two lists where three are expected.
        bridge.batchInvoke("[[\"InteractionMonitor\"],[\"ackTouchEvent\"]]");
    }
}
