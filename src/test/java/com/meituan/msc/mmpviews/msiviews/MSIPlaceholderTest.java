package com.meituan.msc.mmpviews.msiviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.mmpviews.msiviews.picker.MSCPickerViewManager;
import com.meituan.msc.modules.viewmanager.MSCUIManagerModule;
import com.meituan.msc.performance.RenderTraceReporter;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.RNRootViewManager;
import com.meituan.msc.uimanager.ReactShadowNodeImpl;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.msc.uimanager.ViewManager;
import com.meituan.msc.views.ReactRootView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/** placeholder-class of an MSI component becomes a virtual first child carrying that class. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MSIPlaceholderTest {

    @After
    public void tearDown() {
        MSCRenderRealtimeConfig.getInstance().updateConfig(null);
    }

    @Test
    public void placeholderClassMakesARegisteredVirtualChild() throws Exception {
        MSCRenderRealtimeConfig.getInstance().updateConfig(Collections.<String, Object>singletonMap("placeholder", true));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext reactContext = new ReactApplicationContext(activity.getApplication());
        reactContext.initialize(null, ReactQueueConfiguration.create("page"), null);
        UIManagerModule uiManager = new UIManagerModule(reactContext, Arrays.<ViewManager>asList(
                new RNRootViewManager(), new MSCPickerViewManager(), new MSIVirtualViewManager()), new RenderTraceReporter());
        ReactRootView rootView = new ReactRootView(new MSCContext(reactContext, activity));
        activity.setContentView(rootView, new ViewGroup.LayoutParams(320, 400));
        rootView.startReactApplication("MSC", null);
        int rootTag = uiManager.getUIImplementation().getShadowNodeRegistry().getRootTag(0);

        MSCUIManagerModule module = new MSCUIManagerModule();
        module.setUIManagerModule(uiManager);
        module.dispatchEvent("createView", new JSONArray().put(rootTag + 1).put("MSCPicker").put(rootTag)
                .put(new JSONObject().put("placeholderClass", "hint")));
        module.dispatchEvent("setChildren", new JSONArray().put(rootTag).put(new JSONArray().put(rootTag + 1)));
        module.dispatchEvent("dispatchViewUpdates", new JSONArray().put(1));

        MSILayoutShadowNode node = (MSILayoutShadowNode) uiManager.getUIImplementation().resolveShadowNode(rootTag + 1);
        ReactShadowNodeImpl placeholder = node.getChildAt(0);
        assertTrue(placeholder instanceof MSIVirtualShadowNode);
        assertEquals("MSIVirtualView", placeholder.getViewName());
        assertEquals("hint", placeholder.getStyleName());
        assertSame(placeholder, uiManager.getUIImplementation().resolveShadowNode(placeholder.getNodeCount()));
        assertEquals(rootTag + 1, ((MSIVirtualShadowNode) placeholder).parentTag);
    }
}
