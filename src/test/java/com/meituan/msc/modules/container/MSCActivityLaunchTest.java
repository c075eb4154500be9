/*
 * End-to-end launch tests of MSCActivity on Robolectric. Each test starts the container from a
 * deep link and pumps the main looper until a condition holds. It then checks the page, the
 * service JS engine, the runtime page stack, the target-path fallback, the error view with retry,
 * or activity results. The service engine, cast to JSEngineStandIn, records evaluated scripts and
 * JS calls that the tests read back. Runtimes stay in RuntimeManager, where a second container of
 * the same app finds the same runtime, so each one is destroyed after every test.
 */
package com.meituan.msc.modules.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.meituan.msc.modules.api.msi.hook.FspRecordHook;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.page.Page;
import com.meituan.msc.modules.engine.RuntimeManager;
import com.meituan.msc.modules.page.MSCPage;
import com.meituan.msc.modules.service.JSEngineStandIn;
import com.meituan.msc.modules.update.RuntimeMetaInfoUpdater;
import com.sankuai.kga.R;

import com.meituan.msi.bean.NavActivityInfo;
import com.meituan.msi.context.ActivityResultCallback;
import com.meituan.msi.context.INavActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MSCActivityLaunchTest {

    /**
     * Calls done every 5 ms, idling the main looper in between so posted launch work runs, and
     * throws after 10 s so a stuck launch fails instead of hanging the suite.
     */
    private static void idleUntil(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /**
     * setup() takes the activity through create, start, postCreate, resume and visible in one
     * call, so callers get a shown activity.
     */
    private static ActivityController<MSCActivity> start(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        return Robolectric.buildActivity(MSCActivity.class, intent).setup();
    }

    @After
    public void destroyRuntimes() {
        for (MSCRuntime runtime : new ArrayList<>(RuntimeManager.runtimes.values())) {
            runtime.destroy(false, "test end");
        }
    }

    @Test
    public void launchesPackageAndReachesFirstRender() throws Exception {
        final MSCActivity activity = start("kangarooa://app.example/msc?appId=YOUR_MSC_APP_ID").get();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                MSCPage page = activity.containerController.getPageManager().getTopPage();
                return page != null && page.isFirstRendered();
            }
        });
        // No targetPath was given, so the top page is the app's entry page.
        assertEquals("pages/index/index", activity.containerController.getPageManager().getTopPage().pagePath);
        assertEquals(View.GONE, activity.findViewById(R.id.msc_loading_bg).getVisibility());
        assertEquals("1.0.0", activity.getAppVersion());
        assertEquals("success", activity.containerController.getLaunchReporter().lastResult);
        JSEngineStandIn engine = (JSEngineStandIn) activity.containerController.runtime.getServiceEngine();
        assertTrue(engine.getEvaluatedScripts().contains("app-service.js"));
        assertTrue(engine.getEvaluatedScripts().contains("global:__appLaunchStartTime"));
        // The call log must hold exactly these two calls in this order: resource ready is
        // signalled before the first app route.
        assertEquals(Arrays.asList("AppStateModule.onResourceReady", "AppStateModule.onAppRoute"), engine.getCalls());
    }

    @Test
    public void serviceJsCallsReachNativeModulesThroughTheEngineBridge() throws Exception {
        final MSCActivity activity = start("kangarooa://app.example/msc?appId=YOUR_MSC_APP_ID").get();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the engine's existence is awaited here; the bridge test does not need the
                // first render.
                return activity.containerController.runtime.getServiceEngine() != null;
            }
        });
        final JSEngineStandIn engine = (JSEngineStandIn) activity.containerController.runtime.getServiceEngine();
        // The module config the engine reads under "modules" lists EngineModule, the module the
        // batch below targets.
        assertTrue(engine.getMessageInterface().getConfig("modules").toString().contains("EngineModule"));
        // the service JS batches its native calls as [[modules],[methods],[args]]
        engine.getMessageInterface().batchInvoke("[[\"EngineModule\"],[\"importScripts\"],[[[\"app-service.js\"],\"{}\",\"onImported\"]]]");
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return engine.getCalls().contains("EngineModule.onImported");
            }
        });
        // The launch already evaluated app-service.js once, so the import brings its count to 2.
        assertEquals(2, java.util.Collections.frequency(engine.getEvaluatedScripts(), "app-service.js"));
    }

    @Test
    public void msiHookOfTheRuntimeReachesTheContainerPage() throws Exception {
        // The target path carries its own query, so it is encoded to keep its ? and = inside the
        // targetPath parameter.
        final MSCActivity activity = start("kangarooa://app.example/msc?appId=YOUR_MSC_APP_ID&targetPath="
                + Uri.encode("pages/index/index?from=msi")).get();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                MSCPage page = activity.containerController.getPageManager().getTopPage();
                return page != null && page.isFirstRendered();
            }
        });
        // MSI APIs get their page as the runtime's current page: the container's top page
        Page page = new FspRecordHook().attachRuntime(activity.containerController.runtime).getPage(null);
        assertSame(activity.containerController.getPageManager().getTopPage(), page);
        assertEquals("pages/index/index", page.getPagePath());
        // The from=msi query of the encoded target path comes out as a page parameter.
        assertEquals("msi", page.getPageParams().get("from"));
        assertTrue(page.isReady() && page.isPageActive());
    }

    @Test
    public void runtimePageStackHoldsTheContainersPages() throws Exception {
        final MSCActivity first = start("kangarooa://app.example/msc?appId=YOUR_MSC_APP_ID").get();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return first.containerController.getPageManager().getTopPage() != null;
            }
        });
        MSCRuntime runtime = first.containerController.runtime;
        MSCPage page = first.containerController.getPageManager().getTopPage();
        PageStack stack = runtime.getPageStack();
        // With one container showing one page, the stack holds exactly that page, found both as
        // top and by its id.
        assertEquals(1, stack.getPageCount());
        assertSame(page, stack.getTopPageInfo());
        assertSame(page, stack.getPageInfoById(page.getId()));
        assertSame(first.containerController, stack.getTopContainer());
        assertSame(first, stack.getActivity());

        // a second container of the same runtime opens a page of its own id, and its stack is the runtime's now
        final MSCActivity second = start("kangarooa://app.example/msc?appId=YOUR_MSC_APP_ID").get();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return second.containerController.getPageManager().getTopPage() != null;
            }
        });
        assertSame(runtime, second.containerController.runtime);
        MSCPage secondPage = second.containerController.getPageManager().getTopPage();
        // Both pages share one runtime, so their ids must differ for lookups by id to tell them
        // apart.
        assertTrue(secondPage.getId() != page.getId());
        assertSame(secondPage, runtime.getPageStack().getPageInfoById(secondPage.getId()));
        assertSame(secondPage, runtime.currentPage());
    }

    @Test
    public void unknownTargetPathFallsBackToEntryPage() throws Exception {
        // pages/missing/missing is not a page of the app, so the launch goes to the entry page
        // instead of failing.
        final MSCActivity activity = start("kangarooa://app.example/msc?appId=YOUR_MSC_APP_ID&targetPath=pages/missing/missing").get();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                MSCPage page = activity.containerController.getPageManager().getTopPage();
                return page != null && page.isFirstRendered();
            }
        });
        assertEquals("pages/index/index", activity.containerController.getPageManager().getTopPage().pagePath);
    }

    @Test
    public void unknownAppShowsErrorViewWithRetry() throws Exception {
        // The wait is on errorView, since a failed launch never produces a first-rendered page.
        final MSCActivity activity = start("kangarooa://app.example/msc?appId=no_such_app").get();
        idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.containerController.errorView != null;
            }
        });
        TextView title = activity.containerController.errorView.findViewById(R.id.msc_load_failed_title);
        assertNotNull(title);
        // The title ends with ':' and the meta-info error code, so the step that failed shows in
        // the text.
        assertTrue(title.getText().toString().endsWith(":" + RuntimeMetaInfoUpdater.ERROR_LAUNCH_META_INFO));
        // First failure: retry is offered and close is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.load_fail_retry_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.load_fail_close_button).getVisibility());

        // retry relaunches the container on a fresh runtime, and a second failure offers close
        MSCRuntime failed = activity.containerController.runtime;
        // The asserts right after the click show that the old runtime is destroyed and the
        // relaunch is started within performClick itself, with no idling in between.
        activity.findViewById(R.id.load_fail_retry_button).performClick();
        assertTrue(failed.destroyed);
        Intent relaunch = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The relaunch intent must carry both flags set to true.
        assertTrue(relaunch.getBooleanExtra("relaunchOnError", false));
        assertTrue(relaunch.getBooleanExtra("disableReuseAny", false));
    }

    @Test
    public void msiActivityResultComesBackThroughTheContainer() throws Exception {
        final MSCActivity activity = start("kangarooa://app.example/msc?appId=YOUR_MSC_APP_ID").get();
        final Object[] result = new Object[2];
        // The navigation portal comes from the runtime's MSI API manager, so the result has to
        // travel from the container activity back to this callback.
        INavActivity nav = activity.containerController.runtime.getMsiApisManager().getApiPortal().getNavActivity();
        Intent pick = new Intent("test.PICK");
        nav.startActivityForResult(pick, new NavActivityInfo(7), new ActivityResultCallback() {
            @Override
            public void onResult(int resultCode, Intent data) {
                result[0] = resultCode;
                result[1] = data;
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                result[0] = errorMessage;
            }
        });
        // The started intent carries request code 113, not the 7 given in NavActivityInfo, so the
        // number the caller passes is not the one the activity sees.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("test.PICK", started.intent.getAction());
        assertEquals(113, started.requestCode);
        Intent data = new Intent().putExtra("picked", "x");
        // receiveResult goes through the activity's onActivityResult, which must hand both the
        // result code and the data intent on to the callback.
        shadowOf(activity).receiveResult(started.intent, android.app.Activity.RESULT_OK, data);
        assertEquals(android.app.Activity.RESULT_OK, result[0]);
        assertEquals("x", ((Intent) result[1]).getStringExtra("picked"));
    }
}
