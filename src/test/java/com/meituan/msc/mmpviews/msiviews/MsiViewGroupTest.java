/*
 * Checks that a picker view manager creates an MsiViewGroup shell and that the shell's measured
 * height follows its attached content once the enableNativeLayout page switch is set and
 * autoHeight is on. The switch goes into the process-wide render-page config singleton before
 * anything else. A React application context and a UIManagerModule are set up before the view is
 * created.
 */
package com.meituan.msc.mmpviews.msiviews;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.queue.ReactQueueConfiguration;
import com.meituan.msc.performance.RenderTraceReporter;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.msc.uimanager.ViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** An MSI component's native view lives in the shell, which takes its height with native layout on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MsiViewGroupTest {

    @Test
    public void nativeLayoutFromTheRenderConfigLetsTheShellTakeTheMsiViewsHeight() {
        // the page switch comes with the render config (Horn), as the library's onConfigChanged hands it on
        MSCRenderPageConfig.getInstance().updateConfig(Collections.<String, Object>singletonMap("enableNativeLayout", "*"));
        // The config is a shared singleton, so try/finally keeps the switch from leaking into
        // later tests even when the assertion fails.
        try {
            ReactApplicationContext reactContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
            reactContext.initialize(null, ReactQueueConfiguration.create("page"), null);
            new UIManagerModule(reactContext, Collections.<ViewManager>emptyList(), new RenderTraceReporter());
            MsiViewGroup shell = (MsiViewGroup) new com.meituan.msc.mmpviews.msiviews.picker.MSCPickerViewManager()
                    .createViewInstance(new MSCContext(reactContext, RuntimeEnvironment.getApplication()));
            View content = new View(RuntimeEnvironment.getApplication());
            content.setMinimumHeight(80);
            shell.attachMsiView(content);
            // autoHeight is set after the content is attached and just before measuring; with it
            // the 120 px EXACTLY height spec gives way to the content's 80 px minimum height.
            shell.autoHeight = true;
            shell.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY));

            assertEquals(80, shell.getMeasuredHeight());
        } finally {
            // Resets the singleton with null once the test ends, pass or fail.
            MSCRenderPageConfig.getInstance().updateConfig(null);
        }
    }
}
