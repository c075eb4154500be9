package com.meituan.msc.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.meituan.android.msc.csslib.CSSParserNative;
import com.meituan.android.msc.csslib.CssLibContextHolder;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.engine.RuntimeManager;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.modules.page.MSCPage;
import com.sankuai.kga.init.main.MSCTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The render library attaches at MSC init and ends its session when the last runtime goes. */
// MSC init runs once a process: a sandbox of its own starts it afresh
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.meituan.msc.core")
public class LibraryCallbacksTest {

    @Test
    public void attachAtInitAndDestroyWithTheLastRuntime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MSCTask().execute(app);
        shadowOf(Looper.getMainLooper()).idle();
        // onAttach: the CSS library got the context and was set up
        assertSame(app, CssLibContextHolder.getContext());
        assertTrue(CSSParserNative.inited);

        // a native page takes a root view tag
        MSCRuntime runtime = RuntimeManager.obtainRuntime("lib_test_app", true);
        runtime.appConfigModule.setConfig("{\"renderer\":\"rn\",\"pages\":[\"pages/index\"]}");
        MSCPage page = new MSCPage(Robolectric.buildActivity(Activity.class).setup().get(), runtime, "pages/index", "appLaunch", 1);
        page.render(new MSCPage.FirstRenderListener() {
            @Override
            public void onFirstRender(MSCPage rendered) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(NativeViewHierarchyManager.nextRootTag.get() > 0);
        page.setState(MSCPage.STATE_DESTROY);
        runtime.destroy(false, "test");
        // onDestroy: with no runtime left the root tags start again
        assertEquals(0L, NativeViewHierarchyManager.nextRootTag.get());
    }
}
