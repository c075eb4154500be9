package com.meituan.msc.mmpviews.lazyload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.mmpviews.lazyload.item.LazyLoadScrollItemViewManager;
import com.meituan.msc.modules.viewmanager.MSCUIManagerModule;
import com.meituan.msc.performance.RenderTraceReporter;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.RNRootViewManager;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.msc.uimanager.ViewManager;
import com.meituan.msc.views.ReactRootView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** A lazy-load scroll view shows only the items of its preload window and attaches more as it scrolls. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LazyLoadScrollViewTest {

    private ReactApplicationContext reactContext;
    private UIManagerModule uiManager;
    private MSCUIManagerModule module;
    private int listTag;

    @Before
    public void setUp() throws Exception {
        // item views take their laid-out size in the list
        MSCRenderConfig.getInstance().updateConfig(Collections.<String, Object>singletonMap("setItemLayoutParams", true));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        reactContext = new ReactApplicationContext(activity.getApplication());
        reactContext.initialize(runtimeDelegate(), ReactQueueConfiguration.create("page"), null);
        uiManager = new UIManagerModule(reactContext, Arrays.<ViewManager>asList(
                new RNRootViewManager(), new LazyLoadScrollViewManager(), new LazyLoadScrollItemViewManager()),
                new RenderTraceReporter());
        ReactRootView rootView = new ReactRootView(new MSCContext(reactContext, activity));
        activity.setContentView(rootView, new ViewGroup.LayoutParams(320, 400));
        rootView.startReactApplication("MSC", null);
        idle();
        int rootTag = uiManager.getUIImplementation().getShadowNodeRegistry().getRootTag(0);

        module = new MSCUIManagerModule();
        module.setUIManagerModule(uiManager);
        listTag = rootTag + 1;
        module.dispatchEvent("createView", new JSONArray().put(listTag).put("MSCLazyLoadScrollView").put(rootTag)
                .put(new JSONObject().put("width", 320).put("height", 400)));
        JSONArray items = new JSONArray();
        for (int i = 0; i < 20; i++) {
            // an even item has a height of its own, an odd one takes the height of its content
            int tag = listTag + 1 + i;
            int content = listTag + 100 + i;
            module.dispatchEvent("createView", new JSONArray().put(tag).put("MSCLazyLoadScrollViewItem").put(rootTag)
                    .put(i % 2 == 0 ? new JSONObject().put("height", 100) : new JSONObject()));
            if (i % 2 == 1) {
                module.dispatchEvent("createView", new JSONArray().put(content).put("MSCLazyLoadScrollViewItem").put(rootTag)
                        .put(new JSONObject().put("height", 100)));
                module.dispatchEvent("setChildren", new JSONArray().put(tag).put(new JSONArray().put(content)));
            }
            items.put(tag);
        }
        module.dispatchEvent("setChildren", new JSONArray().put(rootTag).put(new JSONArray().put(listTag)));
        module.dispatchEvent("setChildren", new JSONArray().put(listTag).put(items));
        module.dispatchEvent("dispatchViewUpdates", new JSONArray().put(1));
        idle();
    }

    @After
    public void tearDown() {
        MSCRenderConfig.getInstance().updateConfig(Collections.<String, Object>singletonMap("setItemLayoutParams", false));
    }

    @Test
    public void loadsItemsOfThePreloadWindowAndMoreOnScroll() throws Exception {
        LazyLoadScrollView2 list = (LazyLoadScrollView2) uiManager.resolveView(listTag);
        // preload window: 1.5 x 400px
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(4, list.getChildCount());
        assertEquals(listTag + 1, list.getChildAt(0).getId());

        // only 600px are loaded: the list scrolls to their end and asks for more
        list.scrollBy(0, 350);
        idle();
        assertEquals(listTag + 3, list.getChildAt(0).getId());
        // the next items are laid out on the native-modules queue and shown with the page's next batch
        reactContext.callOnNativeModulesQueueThread(() -> null).get();
        module.dispatchEvent("dispatchViewUpdates", new JSONArray().put(2));
        idle();
        int loaded = list.getAdapter().getItemCount();
        assertTrue(String.valueOf(loaded), loaded > 6);

        list.scrollBy(0, 300);
        idle();
        assertEquals(listTag + 6, list.getChildAt(0).getId());
        assertEquals(listTag + 9, list.getChildAt(list.getChildCount() - 1).getId());
    }

    @Test
    public void removedChildLeavesTheListAndTheWindowMovesUp() throws Exception {
        LazyLoadScrollView2 list = (LazyLoadScrollView2) uiManager.resolveView(listTag);
        module.dispatchEvent("manageChildren", new JSONArray().put(listTag).put(JSONObject.NULL).put(JSONObject.NULL)
                .put(new JSONArray().put(0)));
        module.dispatchEvent("dispatchViewUpdates", new JSONArray().put(2));
        idle();

        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(listTag + 2, list.getChildAt(0).getId());
        assertEquals(listTag + 5, list.getChildAt(list.getChildCount() - 1).getId());
    }

    @Test
    public void itemsTakeTheHeightOfTheirOwnStyleOrOfTheirContent() {
        LazyLoadScrollView2 list = (LazyLoadScrollView2) uiManager.resolveView(listTag);
        assertEquals(100, list.getChildAt(0).getHeight());
        assertEquals(100, list.getChildAt(1).getTop());
        assertEquals(100, list.getChildAt(1).getHeight());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static IRuntimeDelegate runtimeDelegate() {
        return (IRuntimeDelegate) Proxy.newProxyInstance(IRuntimeDelegate.class.getClassLoader(),
                new Class<?>[]{IRuntimeDelegate.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    if (type == boolean.class) {
                        return false;
                    }
                    if (type == int.class) {
                        return 0;
                    }
                    if (type == long.class) {
                        return 0L;
                    }
                    if (type == float.class) {
                        return 0f;
                    }
                    if (type == double.class) {
                        return 0d;
                    }
                    return null;
                });
    }
}
