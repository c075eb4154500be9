package com.meituan.msc.mmpviews;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.meituan.msc.core.IMSCLibraryInterfaceImpl;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.container.MSCActivity;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.engine.RuntimeManager;
import com.meituan.msc.modules.page.MSCPage;
import com.meituan.msc.modules.service.JSEngineStandIn;
import com.meituan.msc.render.rn.MPRenderer;
import com.meituan.msc.uimanager.UIManagerModule;
import com.sankuai.kga.msc.MSCEnvInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * An RN page of a mini-program package opened in the container from its link, as a user opens it:
 * the launch runs, the page renders through MPRenderer, and render batches go to the page's
 * "UIManager" module as the page's JS calls it. Test helper.
 */
public final class RnPage {
    public static final String APP_ID = "views_app";
    public final MSCActivity activity;
    public final MSCPage page;
    public final int rootTag;
    private int batchId;

    /**
     * JUnit rule of a test class: the folder of its packages; the pages it opened are closed after
     * each test.
     */
    public static final class Pages extends TemporaryFolder {
        /** Opens the page of a package whose app-config.json turns the given render switches on. */
        public RnPage open(String... switches) throws Exception {
            return open(Collections.<String, Object>emptyMap(), switches);
        }

        /** The same, after the host has handed the render library its config. */
        public RnPage open(Map<String, Object> renderConfig, String... switches) throws Exception {
            return RnPage.open(getRoot(), renderConfig, switches);
        }

        @Override
        protected void after() {
            close();
            super.after();
        }
    }

    /** Writes the package under root, points the package server at it and opens the page. */
    private static RnPage open(File root, Map<String, Object> renderConfig, String... switches) throws Exception {
        // the host's env info, as the app's MSC init task sets it (the app's own holders are not in this test's application)
        MSCEnvHelper.init(new MSCEnvInfo(RuntimeEnvironment.getApplication()));
        File app = new File(root, APP_ID);
        new File(app, "pages/index").mkdirs();
        write(new File(app, "meta.json"), "{\"appId\":\"" + APP_ID + "\",\"version\":\"1.0.0\",\"buildId\":\"1\",\"publishId\":\"1\",\"mainPath\":\"pages/index/index\"}");
        JSONObject appConfig = new JSONObject("{\"entryPagePath\":\"pages/index/index\",\"pages\":[\"pages/index/index\"],\"renderer\":\"rn\"}");
        for (String name : switches) {
            appConfig.put(name, true);
        }
        write(new File(app, "app-config.json"), appConfig.toString());
        write(new File(app, "app-service.js"), "App({});");
        write(new File(app, "pages/index/index.json"), "{}");
        // the server's base package, as shipped beside the package stand-in
        File base = new File(root, "msc_base");
        base.mkdirs();
        for (File file : new File("stubs/com/meituan/android/mercury/msc/adaptor/packages/msc_base").listFiles()) {
            Files.copy(file.toPath(), new File(base, file.getName()).toPath());
        }
        System.setProperty("msc.package.root", root.getPath());
        System.setProperty("msc.package.cache", new File(root, "cache").getPath());
        // the render library's config, as its host hands it over (nothing in the tree does)
        new IMSCLibraryInterfaceImpl().onConfigChanged(null, renderConfig);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("kangarooa://app.example/msc?appId=" + APP_ID));
        return new RnPage(Robolectric.buildActivity(MSCActivity.class, intent).setup().get());
    }

    private RnPage(MSCActivity activity) throws Exception {
        this.activity = activity;
        long end = System.currentTimeMillis() + 10000;
        MSCPage shown = null;
        while ((shown = activity.containerController.getPageManager().getTopPage()) == null || !shown.isFirstRendered() || uiManager() == null
                || uiManager().getUIImplementation().getShadowNodeRegistry().getRootNodeCount() == 0) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("page not rendered: " + activity.containerController.getLaunchReporter().lastResult + " page=" + shown + " renderer=" + renderer() + " finishing=" + activity.isFinishing());
            }
            idle();
            Thread.sleep(5);
        }
        page = shown;
        rootTag = uiManager().getUIImplementation().getShadowNodeRegistry().getRootTag(0);
    }

    public MPRenderer renderer() {
        MSCPage shown = activity.containerController.getPageManager().getTopPage();
        return shown == null ? null : (MPRenderer) shown.getRenderer();
    }

    public UIManagerModule uiManager() {
        MPRenderer renderer = renderer();
        return renderer == null || renderer.uiManagerModule == null ? null : renderer.uiManagerModule.getUIManagerModule();
    }

    public MSCRuntime runtime() {
        return activity.containerController.runtime;
    }

    /** A view command of the page's JS: its "UIManager" module called through the page. */
    public RnPage call(String command, Object... args) throws Exception {
        JSONArray array = new JSONArray();
        for (Object arg : args) {
            array.put(arg);
        }
        page.invokeMethod("UIManager", command, array, null);
        return this;
    }

    public RnPage create(int tag, String className, JSONObject props) throws Exception {
        return call("createView", tag, className, rootTag, props == null ? new JSONObject() : props);
    }

    public RnPage children(int parent, int... tags) throws Exception {
        JSONArray array = new JSONArray();
        for (int tag : tags) {
            array.put(tag);
        }
        return call("setChildren", parent, array);
    }

    /** Ends the batch: layout runs and the views are updated on the UI thread. */
    public RnPage commit() throws Exception {
        call("dispatchViewUpdates", ++batchId);
        idle();
        return this;
    }

    public View view(int tag) {
        return uiManager().resolveView(tag);
    }

    /** The arguments of each event that reached the runtime's service JS, in order. */
    public ArrayList<JSONArray> events() throws Exception {
        ArrayList<JSONArray> events = new ArrayList<>();
        for (String args : ((JSEngineStandIn) runtime().getServiceEngine()).getCallArgs("RCTEventEmitter.receiveEvent")) {
            events.add(new JSONArray(args));
        }
        return events;
    }

    /** The event named eventName that reached the service JS last, or null. */
    public JSONArray lastEvent(String eventName) throws Exception {
        JSONArray found = null;
        for (JSONArray event : events()) {
            if (eventName.equals(event.optString(2))) {
                found = event;
            }
        }
        return found;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Destroys the runtimes and clears the settings and render config. */
    private static void close() {
        for (MSCRuntime runtime : new ArrayList<>(RuntimeManager.runtimes.values())) {
            runtime.destroy(false, "test end");
        }
        new IMSCLibraryInterfaceImpl().onConfigChanged(null, null);
        System.clearProperty("msc.package.root");
        System.clearProperty("msc.package.cache");
    }

    private static void write(File file, String text) throws Exception {
        Files.write(file.toPath(), text.getBytes("UTF-8"));
    }
}
