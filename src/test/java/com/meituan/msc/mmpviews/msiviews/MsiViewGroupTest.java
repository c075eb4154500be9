package com.meituan.msc.mmpviews.msiviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.EditText;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.JSInstance;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.modules.service.IServiceEngine;
import com.meituan.msc.performance.RenderTraceReporter;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.msc.uimanager.ViewManager;
import com.meituan.msi.bean.BroadcastEvent;
import com.meituan.msi.bean.EventType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An MSI component's native view lives in the shell and its events reach the page under the shell's id. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MsiViewGroupTest {

    private final List<String[]> jsCalls = new ArrayList<>();

    @Test
    public void hostsTheMsiViewAndForwardsItsOwnEvents() throws Exception {
        ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        reactContext.initialize(null, ReactQueueConfiguration.create("page"), new JSInstance(new RecordingEngine()));
        new UIManagerModule(reactContext, Collections.<ViewManager>emptyList(), new RenderTraceReporter());
        MSCContext context = new MSCContext(reactContext, RuntimeEnvironment.getApplication());

        MsiViewGroup shell = (MsiViewGroup) new com.meituan.msc.mmpviews.msiviews.picker.MSCPickerViewManager()
                .createViewInstance(context);
        shell.setId(42);
        EditText input = new EditText(context);
        shell.attachMsiView(input);
        shell.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));
        shell.layout(0, 0, 300, 120);

        assertSame(input, shell.getChildAt(0));
        assertEquals(300, input.getWidth());
        assertEquals(120, input.getHeight());

        BroadcastEvent other = new BroadcastEvent("onInput", new JSONObject().put("value", "x"));
        other.addUiData("viewId", "7");
        shell.onEvent(EventType.VIEW_EVENT, "onInput", null, other);
        BroadcastEvent own = new BroadcastEvent("onInput", new JSONObject().put("value", "abc"));
        own.addUiData("viewId", "42");
        own.addUiData("pageId", "3");
        shell.onEvent(EventType.VIEW_EVENT, "onInput", null, own);

        assertEquals(1, jsCalls.size());
        assertEquals("RCTEventEmitter.receiveEvent", jsCalls.get(0)[0]);
        JSONArray args = new JSONArray(jsCalls.get(0)[1]);
        assertEquals(42, args.getInt(1));
        assertEquals("onInput", args.getString(2));
        assertEquals("abc", args.getJSONObject(3).getString("value"));
    }

    @Test
    public void nativeLayoutFromTheRenderConfigLetsTheShellTakeTheMsiViewsHeight() {
        // the page switch comes with the render config (Horn), as the library's onConfigChanged hands it on
        MSCRenderPageConfig.getInstance().updateConfig(Collections.<String, Object>singletonMap("enableNativeLayout", "*"));
        try {
            ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
            reactContext.initialize(null, ReactQueueConfiguration.create("page"), null);
            new UIManagerModule(reactContext, Collections.<ViewManager>emptyList(), new RenderTraceReporter());
            MsiViewGroup shell = (MsiViewGroup) new com.meituan.msc.mmpviews.msiviews.picker.MSCPickerViewManager()
                    .createViewInstance(new MSCContext(reactContext, RuntimeEnvironment.getApplication()));
            View content = new View(RuntimeEnvironment.getApplication());
            content.setMinimumHeight(80);
            shell.attachMsiView(content);
            shell.autoHeight = true;
            shell.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));

            assertEquals(80, shell.getMeasuredHeight());
        } finally {
            MSCRenderPageConfig.getInstance().updateConfig(null);
        }
    }

    private final class RecordingEngine implements IServiceEngine {
        @Override
        public void evaluateScript(String sourceUrl, String script) {
        }

        @Override
        public String callFunction(String module, String method, String argsJson) {
            jsCalls.add(new String[]{module + "." + method, argsJson});
            return null;
        }

        @Override
        public boolean isReleased() {
            return false;
        }

        @Override
        public void release() {
        }
    }
}
