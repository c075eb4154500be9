/*
 * Builds a FlatBuffers batch by hand (create a view, add it to the page root at index 0, set its
 * frame, then a visibility op) and hands it to the node manager's native callback. It then checks
 * the resulting native view under the page's root view. The page is first rendered with the rn
 * renderer, and the manager is wired by hand to that page's root tag and context before the batch
 * arrives.
 */
package com.meituan.msc.blink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.flatbuffers.FlatBufferBuilder;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.page.MSCPage;
import com.meituan.msc.render.rn.MPRenderer;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.msc.views.ReactRootView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.time.Duration;

/**
 * A batch of Blink DOM operations, as the native renderer hands it to the page's node manager
 * (NativeCallback), is decoded into view operations that build the page's native views.
 */
@RunWith(RobolectricTestRunner.class)
public class BlinkBatchRenderTest {

    @Test
    public void batchCreatesPlacesAndSizesAViewUnderThePageRoot() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MSCRuntime runtime = new MSCRuntime("blink_app");
        runtime.appConfigModule.setConfig("{\"renderer\":\"rn\",\"pages\":[\"pages/index\"]}");
        MSCPage page = new MSCPage(activity, runtime, "pages/index", "appLaunch", 3);
        page.render(new MSCPage.FirstRenderListener() {
            @Override
            public void onFirstRender(MSCPage rendered) {
            }
        });
        // the app starts on the page's root view on the UI queue
        shadowOf(Looper.getMainLooper()).idle();
        // The cast to MPRenderer holds only because the app config set "renderer" to "rn".
        MPRenderer renderer = (MPRenderer) page.getRenderer();
        UIManagerModule uiManager = renderer.uiManagerModule.getUIManagerModule();
        ReactRootView rootView = (ReactRootView) ((ViewGroup) page.getView()).getChildAt(0);
        BlinkNodeManager manager = new BlinkNodeManager(uiManager.getReactContext());
        uiManager.blinkNodeManager = manager;
        // what attachView records of the page's root
        manager.rootTag = uiManager.getUIImplementation().getShadowNodeRegistry().getRootTag(0);
        manager.rootView = (MSCContext) rootView.getContext();
        // The new view's tag is the root tag plus one, so it is distinct from the root.
        int tag = manager.rootTag + 1;

        // NativeCallbackImpl is an inner class, so it is created through the manager instance.
        manager.new NativeCallbackImpl(renderer).onNativeCallback(batch(manager.rootTag, tag));
        // Advances the main looper 100 ms so the queued view operations run before the view is
        // inspected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(1, rootView.getChildCount());
        View view = rootView.getChildAt(0);
        // Checked by identity: the child under the root must be the very view registered for the
        // tag.
        assertTrue(view == uiManager.resolveView(tag));
        // The frame floats 10, 20, 100 and 50 from the batch come out as left, top, width and
        // height.
        assertEquals(10, view.getLeft());
        assertEquals(20, view.getTop());
        assertEquals(100, view.getWidth());
        assertEquals(50, view.getHeight());
        // a completed batch (visibility op) moves the batch and commit counters on
        assertEquals(10002, manager.batchId);
        assertEquals(10002, manager.commitId);
        // The page is set to destroyed before its runtime is torn down.
        page.setState(MSCPage.STATE_DESTROY);
        runtime.destroy(false, "test end");
    }

    /** create "MSCView" tag; add it to the root at 0; its frame; the batch's end (visibility 0). */
    private static ByteBuffer batch(int rootTag, int tag) {
        // forceDefaults(true) is needed because FlatBuffers otherwise omits fields equal to their
        // default, which would drop the child index 0 and the visibility byte 0.
        FlatBufferBuilder b = new FlatBufferBuilder();
        b.forceDefaults(true);
        int name = b.createString("MSCView");
        // The create table has two slots and only slot 0, the view class name, is set.
        b.startTable(2);
        b.addOffset(0, name, 0);
        int create = b.endTable();

        // A child entry is the child's tag with its index, 0 here; it goes in a vector wrapped in
        // a one-slot table.
        b.startTable(2);
        b.addInt(0, tag, 0);
        b.addInt(1, 0, 0);
        int pair = b.endTable();
        int pairs = b.createVectorOfTables(new int[]{pair});
        b.startTable(1);
        b.addOffset(0, pairs, 0);
        int children = b.endTable();

        // The frame table has five slots; slot 0 is left unset and slots 1 to 4 carry x, y, width
        // and height.
        b.startTable(5);
        b.addFloat(1, 10, 0);
        b.addFloat(2, 20, 0);
        b.addFloat(3, 100, 0);
        b.addFloat(4, 50, 0);
        int frame = b.endTable();

        b.startTable(1);
        b.addByte(0, (byte) 0, 0);
        int visibility = b.endTable();

        // Every payload table is finished above before any op starts, since FlatBuffers cannot
        // nest table construction. The create and frame ops target the new tag, and the children
        // and visibility ops target the root.
        int[] ops = {op(b, tag, 1, create), op(b, rootTag, 5, children), op(b, tag, 3, frame), op(b, rootTag, 10, visibility)};
        int vector = b.createVectorOfTables(ops);
        b.startTable(1);
        b.addOffset(0, vector, 0);
        // dataBuffer() returns the buffer positioned at the start of the finished data, as the
        // callback reads it.
        b.finish(b.endTable());
        return b.dataBuffer();
    }

    /**
     * An op table has four slots, with slot 0 unused: the target tag in 1, the type code in 2 and
     * the payload table in 3.
     */
    private static int op(FlatBufferBuilder b, int tag, int type, int table) {
        b.startTable(4);
        b.addInt(1, tag, 0);
        b.addByte(2, (byte) type, 0);
        b.addOffset(3, table, 0);
        return b.endTable();
    }
}
