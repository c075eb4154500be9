/*
 * Opens one page in a runtime whose config picks the "rn" renderer, and checks that the page
 * builds views through its UI manager, routes module and WXS calls to it, loads images from the
 * app package and reports touches under its path. The setup renders the page, looks up its UI
 * manager under page id 7, and adds one plain view tagged rootTag + 1 as the only child of the
 * root. Every test starts from that state and shares the runtime, page, UI module and root tag
 * fields. The teardown destroys the page before the runtime.
 */
package com.meituan.msc.modules.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.meituan.android.mercury.msc.adaptor.bean.MSCMetaInfo;
import com.meituan.met.mercury.load.core.DDResource;
import com.meituan.metrics.laggy.respond.RespondDispatcher;
import com.meituan.metrics.laggy.respond.RespondListener;
import com.meituan.msc.jse.bridge.ICallFunctionContext;
import com.meituan.msc.mmpviews.image.MPImageManager;
import com.meituan.msc.mmpviews.view.MPViewManager;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.manager.MSCModuleNotFoundException;
import com.meituan.msc.modules.update.bean.AppMetaInfoWrapper;
import com.meituan.msc.modules.viewmanager.MSCUIManagerModule;
import com.meituan.msc.render.rn.MPRenderer;
import com.meituan.msc.uimanager.ReactShadowNodeImpl;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.msc.uimanager.events.TouchEvent;
import com.meituan.msc.uimanager.events.TouchEventType;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A page whose renderer is "rn" builds the views JS asks for with the view managers of the table, and its WXS calls reach them. */
@RunWith(RobolectricTestRunner.class)
public class NativePageRenderTest {
    /**
     * Holds the package folder that the image test writes; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MSCRuntime runtime;
    private MSCPage page;
    private MSCUIManagerModule uiModule;
    /**
     * Tag of the page's root shadow node. Tests tag their own views relative to it (+1 in setup,
     * +2 for the image, +3 for the module call), so the tags never collide.
     */
    private int rootTag;

    @Before
    public void openRnPage() throws Exception {
        // A fully set-up Robolectric activity, used as the page's host.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        runtime = new MSCRuntime("rn_app");
        // The config selects the "rn" renderer and declares the single page that the constructor
        // below opens.
        runtime.appConfigModule.setConfig("{\"renderer\":\"rn\",\"pages\":[\"pages/index\"]}");
        // Page id 7 is the key used later to find the page's module manager ("7") and to target
        // WXS calls (pageId 7).
        page = new MSCPage(activity, runtime, "pages/index", "appLaunch", 7);
        // The listener is empty: the test only needs render() to create the renderer and root
        // view, not to wait for the first frame.
        page.render(new MSCPage.FirstRenderListener() {
            @Override
            public void onFirstRender(MSCPage rendered) {
            }
        });
        // the app starts on the page's root view on the UI queue
        shadowOf(Looper.getMainLooper()).idle();
        // the page's UI manager is found as JS modules are: the page's module manager, by page id
        uiModule = (MSCUIManagerModule) runtime.getModuleManager().getSubModule("7").getSubModule("UIManager");
        // Reads the first root tag the shadow node registry holds. For example, if it is 1, the
        // setup view gets tag 2.
        rootTag = uiModule.getUIManagerModule().getUIImplementation().getShadowNodeRegistry().getRootTag(0);
        // Arguments are tag, view manager name, root tag and props. The props are empty, so the
        // view has default style.
        uiModule.dispatchEvent("createView", new JSONArray().put(rootTag + 1).put(MPViewManager.NAME).put(rootTag).put(new JSONObject()));
        // Makes the new tag the root's only child. Without this, the view exists by tag but is not
        // in the hierarchy that the first test counts.
        uiModule.dispatchEvent("setChildren", new JSONArray().put(rootTag).put(new JSONArray().put(rootTag + 1)));
        // Queued UI operations reach native views only when dispatchViewUpdates runs. Its argument
        // is a batch id.
        uiModule.dispatchEvent("dispatchViewUpdates", new JSONArray().put(1));
        // Runs the UI operations posted to the main looper, including ones delayed up to 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @After
    public void closePage() {
        // The page is destroyed first, which removes its modules from the runtime (see the
        // closed-page test). The runtime is torn down after that.
        page.setState(MSCPage.STATE_DESTROY);
        runtime.destroy(false, "test end");
    }

    @Test
    public void viewOfTheTableIsBuiltUnderThePageRootView() {
        assertTrue(page.getRenderer() instanceof MPRenderer);
        UIManagerModule uiManager = uiModule.getUIManagerModule();
        // The page view's first child is the root view built from rootTag.
        ViewGroup rootView = (ViewGroup) ((ViewGroup) page.getView()).getChildAt(0);
        assertEquals(1, rootView.getChildCount());
        // Identity comparison: the child in the hierarchy must be the same instance the UI manager
        // resolves for the tag.
        assertTrue(rootView.getChildAt(0) == uiManager.resolveView(rootTag + 1));
    }

    @Test(expected = MSCModuleNotFoundException.class)
    public void modulesOfAClosedPageLeaveTheRuntime() {
        // Destroying the page unregisters its module manager, so looking it up by page id must
        // throw.
        page.setState(MSCPage.STATE_DESTROY);
        runtime.getModuleManager().getSubModule("7");
    }

    @Test
    public void pageModuleCallReachesItsUIManagerThroughTheRenderLibrary() throws Exception {
        // the page is a module runtime: a call of its "UIManager" goes to the render library's onModuleCall
        page.invokeMethod("UIManager", "createView", new JSONArray().put(rootTag + 3).put(MPViewManager.NAME)
                .put(rootTag).put(new JSONObject()), null);
        // No setChildren is sent here, so the check below only proves that the view was created
        // under its tag.
        page.invokeMethod("UIManager", "dispatchViewUpdates", new JSONArray().put(3), null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(uiModule.getUIManagerModule().resolveView(rootTag + 3));
    }

    @Test
    public void pageOfTheNativeRendererIsBuiltByTheRegisteredNativeCreator() throws Exception {
        // A separate activity, runtime and page id 8, so nothing mixes with the shared "rn" page.
        // They are destroyed at the end of this test because the teardown only handles the shared
        // ones.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MSCRuntime nativeRuntime = new MSCRuntime("native_app");
        nativeRuntime.appConfigModule.setConfig("{\"renderer\":\"native\",\"pages\":[\"pages/index\"]}");
        MSCPage nativePage = new MSCPage(activity, nativeRuntime, "pages/index", "appLaunch", 8);
        nativePage.render(new MSCPage.FirstRenderListener() {
            @Override
            public void onFirstRender(MSCPage rendered) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        // With the "native" renderer setting, the page still ends up with an MPRenderer.
        assertTrue(nativePage.getRenderer() instanceof MPRenderer);
        nativePage.setState(MSCPage.STATE_DESTROY);
        nativeRuntime.destroy(false, "test end");
    }

    @Test
    public void wxsCallOfThePageSetsTheStyleOfItsView() throws Exception {
        // A one-element array, so the anonymous callback can record an error into a variable it
        // cannot reassign.
        final Throwable[] failure = {null};
        runtime.callFunction(new ICallFunctionContext() {
            @Override
            public void onError(Throwable error) {
                failure[0] = error;
            }
        }, "WxsModule", "callWxsMethod", new JSONArray().put(new JSONObject().put("pageId", 7)
                .put("method", "setStyle").put("viewId", rootTag + 1).put("style", "opacity:0.5")), null);
        // The WXS call must finish without reporting an error through onError.
        assertEquals(null, failure[0]);
        ReactShadowNodeImpl node = (ReactShadowNodeImpl) uiModule.getUIManagerModule().getUIImplementation()
                .getShadowNodeRegistry().getNode(rootTag + 1);
        // The call leaves the style on the target view's shadow node, under the "wxsStyle" key of
        // its custom events.
        assertNotNull(node.getCustomEvents());
        assertEquals("opacity:0.5", node.getCustomEvents().props.getString("wxsStyle"));
    }

    @Test
    public void imageOfTheTableShowsAFileOfTheAppPackage() throws Exception {
        // Writes a 4×4 PNG into a folder that stands for the main package's local directory.
        File packageDir = tmp.newFolder("package");
        FileOutputStream out = new FileOutputStream(new File(packageDir, "logo.png"));
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // Gives the package info an empty meta info before its main package resource is pointed at
        // packageDir.
        runtime.getAppPackageInfo().setMetaInfo(new AppMetaInfoWrapper(new MSCMetaInfo()));
        // the launch has loaded the main package
        runtime.getAppPackageInfo().packageInfo.ddResource = new DDResource("msc", "rn_app_main", "1", packageDir.getPath());

        // "logo.png" is relative, so the image view must resolve it against the main package
        // directory written above.
        uiModule.dispatchEvent("createView", new JSONArray().put(rootTag + 2).put(MPImageManager.NAME).put(rootTag)
                .put(new JSONObject().put("src", "logo.png")));
        uiModule.dispatchEvent("dispatchViewUpdates", new JSONArray().put(2));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        ImageView image = (ImageView) uiModule.getUIManagerModule().resolveView(rootTag + 2);
        assertNotNull(image.getDrawable());
        // Width 4 matches the 4×4 bitmap written to the package, so the file was actually decoded.
        assertEquals(4, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void touchEndOfThePageIsReportedUnderItsPath() {
        // Collects the event names that the respond dispatcher hands to listeners.
        final List<String> keys = new ArrayList<>();
        RespondListener listener = new RespondListener() {
            @Override public void beginRecord(int pageKey, long beginUptime) {}
            @Override public void endRecord(int pageKey, long endTime) {}
            @Override public void onActivityResumed(Activity activity, int pageKey) {}
            @Override public void onStringEvent(String eventName, long eventTime) { keys.add(eventName); }
            @Override public void onEventReport(long startTime, long endTime, Map<String, Object> extra) {}
            @Override public boolean isEnabled() { return true; }
        };
        // The dispatcher is a singleton, so the listener is removed in finally to keep it from
        // seeing other tests' events.
        RespondDispatcher.getInstance().listeners.add(listener);
        try {
            // the host resumes, then a finger lifts on the page's view
            ((MPRenderer) page.getRenderer()).reactContext.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
            // An ACTION_UP with down time, event time, x, y and meta state all 0.
            MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
            // The END touch targets the setup view rootTag + 1 through the page's own event
            // dispatcher.
            uiModule.getUIManagerModule().getEventDispatcher().dispatchEvent(new TouchEvent(rootTag + 1, TouchEventType.END, up, 0, 0));
        } finally {
            RespondDispatcher.getInstance().listeners.remove(listener);
        }
        // Exactly one string event is recorded, named by the page path "pages/index".
        assertEquals("[pages/index]", keys.toString());
    }
}
