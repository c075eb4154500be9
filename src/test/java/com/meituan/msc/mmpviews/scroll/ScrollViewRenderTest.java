package com.meituan.msc.mmpviews.scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.IRuntimeDelegate;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.modules.viewmanager.MSCUIManagerModule;
import com.meituan.msc.performance.RenderTraceReporter;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.RNRootViewManager;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.msc.uimanager.ViewManager;
import com.meituan.msc.views.ReactRootView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;

/** A plain vertical scroll-view holds its children in its content and scrolls to scrollTop. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScrollViewRenderTest {

    @Test
    public void childrenScrollInsideTheScrollView() throws Exception {
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        IRuntimeDelegate runtime = (IRuntimeDelegate) Proxy.newProxyInstance(IRuntimeDelegate.class.getClassLoader(),
                new Class[]{IRuntimeDelegate.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? false : type == int.class ? 1 : type == long.class ? 0L : type == String.class ? "page" : null;
                });
        reactContext.initialize(runtime, ReactQueueConfiguration.create("page"), null);
        UIManagerModule uiManager = new UIManagerModule(reactContext,
                Arrays.<ViewManager>asList(new RNRootViewManager(), new MPScrollViewManager()), new RenderTraceReporter());
        ReactRootView rootView = new ReactRootView(new MSCContext(reactContext, RuntimeEnvironment.getApplication()));
        rootView.startReactApplication("MSC", null);
        int rootTag = uiManager.getUIImplementation().getShadowNodeRegistry().getRootTag(0);
        int scrollTag = rootTag + 1;
        MSCUIManagerModule module = new MSCUIManagerModule();
        module.setUIManagerModule(uiManager);
        module.dispatchEvent("createView", new JSONArray().put(scrollTag).put("MSCScrollView").put(rootTag)
                .put(new JSONObject().put("scrollY", true).put("width", 300).put("height", 250)));
        JSONArray children = new JSONArray();
        for (int i = 1; i <= 3; i++) {
            module.dispatchEvent("createView", new JSONArray().put(scrollTag + i).put("RootView").put(rootTag).put(new JSONObject().put("height", 200)));
            children.put(scrollTag + i);
        }
        module.dispatchEvent("setChildren", new JSONArray().put(rootTag).put(new JSONArray().put(scrollTag)));
        module.dispatchEvent("setChildren", new JSONArray().put(scrollTag).put(children));
        module.dispatchEvent("dispatchViewUpdates", new JSONArray().put(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        ScrollContainer container = (ScrollContainer) uiManager.resolveView(scrollTag);
        container.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY));
        container.layout(0, 0, 300, 250);
        View scrollView = container.getScrollView();
        assertTrue(scrollView instanceof PlainScrollLayout);
        ViewGroup content = (ViewGroup) ((ViewGroup) scrollView).getChildAt(0);
        assertEquals(3, content.getChildCount());
        assertTrue(content.getChildAt(2) == uiManager.resolveView(scrollTag + 3));
        assertEquals(400, content.getChildAt(2).getTop());
        assertEquals(600, content.getMeasuredHeight());

        module.dispatchEvent("updateView", new JSONArray().put(scrollTag).put("MSCScrollView").put(new JSONObject().put("scrollTop", 100)));
        module.dispatchEvent("dispatchViewUpdates", new JSONArray().put(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(100, container.getScrollTop());
    }
}
