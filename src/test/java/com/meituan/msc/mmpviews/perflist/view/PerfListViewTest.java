package com.meituan.msc.mmpviews.perflist.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.mmpviews.perflist.item.RListCellViewManager;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

/** The page's cells of a performance list are shown by the list, only those in view attached. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PerfListViewTest {

    @Test
    public void attachesOnlyTheCellsInView() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext reactContext = new ReactApplicationContext(activity.getApplication());
        reactContext.initialize(null, ReactQueueConfiguration.create("page"), null);
        UIManagerModule uiManager = new UIManagerModule(reactContext, Arrays.<ViewManager>asList(
                new RNRootViewManager(), new PerfListViewManager(null), new RListCellViewManager()),
                new RenderTraceReporter());
        ReactRootView rootView = new ReactRootView(new MSCContext(reactContext, activity));
        activity.setContentView(rootView, new ViewGroup.LayoutParams(320, 400));
        rootView.startReactApplication("MSC", null);
        idle();
        int rootTag = uiManager.getUIImplementation().getShadowNodeRegistry().getRootTag(0);

        MSCUIManagerModule module = new MSCUIManagerModule();
        module.setUIManagerModule(uiManager);
        int listTag = rootTag + 1;
        module.dispatchEvent("createView", new JSONArray().put(listTag).put("MSCPerfListView").put(rootTag)
                .put(new JSONObject().put("width", 320).put("height", 400)));
        JSONArray cells = new JSONArray();
        for (int i = 0; i < 20; i++) {
            module.dispatchEvent("createView", new JSONArray().put(listTag + 1 + i).put("MSCRListCell").put(rootTag)
                    .put(new JSONObject().put("height", 100)));
            cells.put(listTag + 1 + i);
        }
        module.dispatchEvent("setChildren", new JSONArray().put(rootTag).put(new JSONArray().put(listTag)));
        module.dispatchEvent("setChildren", new JSONArray().put(listTag).put(cells));
        module.dispatchEvent("dispatchViewUpdates", new JSONArray().put(1));
        idle();

        PerfListView list = (PerfListView) uiManager.resolveView(listTag);
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals(4, list.getChildCount());
        assertSame(uiManager.resolveView(listTag + 1), list.getChildAt(0));
        assertEquals(100, list.getChildAt(0).getHeight());

        list.scrollBy(0, 250);
        idle();
        assertEquals(listTag + 3, list.getChildAt(0).getId());
        assertEquals(listTag + 7, list.getChildAt(list.getChildCount() - 1).getId());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
