/*
 * Builds a UI manager with one view manager and a root view, then feeds view commands through
 * MSCUIManagerModule.dispatchEvent as JSON argument arrays. The commands are createView with tag
 * rootTag + 1 under the root, setChildren attaching it to the root, and dispatchViewUpdates. After
 * the main looper runs the queued work, the registry holds one root, and the root view's only
 * child is the view the manager resolves for that tag.
 */
package com.meituan.msc.uimanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.modules.viewmanager.MSCUIManagerModule;
import com.meituan.msc.performance.RenderTraceReporter;
import com.meituan.msc.views.ReactRootView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Collections;

/** The page's JS view commands build native views under the page's root view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NativeViewRenderTest {

    @Test
    public void viewCommandsMountViewsUnderTheStartedRootView() throws Exception {
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        reactContext.initialize(null, ReactQueueConfiguration.create("page"), null);
        UIManagerModule uiManager = new UIManagerModule(reactContext,
                Collections.<ViewManager>singletonList(new RNRootViewManager()), new RenderTraceReporter());
        ReactRootView rootView = new ReactRootView(new MSCContext(reactContext, RuntimeEnvironment.getApplication()));
        rootView.startReactApplication("MSC", null);
        // a second start keeps the first root tag
        rootView.startReactApplication("MSC", null);
        // Index 0 reads the first registered root; the count check below shows the double start
        // left just one.
        int rootTag = uiManager.getUIImplementation().getShadowNodeRegistry().getRootTag(0);

        MSCUIManagerModule module = new MSCUIManagerModule();
        module.setUIManagerModule(uiManager);
        // The arguments are the tag, the view class name, the root tag and an empty props object.
        module.dispatchEvent("createView", new JSONArray().put(rootTag + 1).put("RootView").put(rootTag).put(new org.json.JSONObject()));
        module.dispatchEvent("setChildren", new JSONArray().put(rootTag).put(new JSONArray().put(rootTag + 1)));
        module.dispatchEvent("dispatchViewUpdates", new JSONArray().put(1));
        // Running the main looper for 100 ms lets the posted view operations mount the child.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(1, uiManager.getUIImplementation().getShadowNodeRegistry().getRootNodeCount());
        assertEquals(1, rootView.getChildCount());
        View child = rootView.getChildAt(0);
        // Reference equality: the mounted child is the very instance the manager holds for that
        // tag.
        assertTrue(child == uiManager.resolveView(rootTag + 1));
    }
}
