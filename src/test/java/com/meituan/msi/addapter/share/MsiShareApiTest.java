/*
 * The first test starts the app from its splash screen, agrees to the privacy dialog, builds the
 * container from the intent the splash started, and polls until the page has first rendered. It
 * then injects a bridge call to the share API into the service engine, builds the share panel from
 * the intent started for a result, clicks a channel, and awaits the event and response the engine
 * receives. The second test calls the share API of a bare runtime's portal with bad arguments and
 * checks each error code.
 */
package com.meituan.msi.addapter.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.msc.modules.msi.HomePageBridge;
import com.meituan.msc.modules.service.JSEngineStandIn;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.engine.RuntimeManager;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.MsiConstants;
import com.sankuai.kga.KgaMainMSCActivity;
import com.sankuai.kga.R;
import com.sankuai.kga.splash.SplashActivity;
import android.support.v4.app.DialogFragment;
import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.bean.StringRequestData;
import com.sankuai.android.share.ShareActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The MSI "share" API as a mini-program page calls it through its container's bridge: the share
 * adapter of the registry opens the panel with the channels asked for, and the chosen channel's
 * result is the API's reply. The app (KgaApplication) starts as the manifest names it.
 */
@RunWith(RobolectricTestRunner.class)
public class MsiShareApiTest {
    private final List<String> replies = new ArrayList<>();

    @Before
    public void freshStorage() {
        // the storage cache is process-wide; each test has a new application
        CIPStorageCenter.INSTANCES.clear();
    }

    @After
    public void destroyRuntimes() {
        // Destroys over a copy of the values, so the loop does not depend on whether destroy
        // changes the runtime map.
        for (MSCRuntime runtime : new ArrayList<>(RuntimeManager.runtimes.values())) {
            runtime.destroy(false, "test end");
        }
    }

    private void share(ApiPortal portal, String args) {
        portal.invoke(new StringRequestData.Builder().setData("{\"name\":\"share\",\"args\":" + args + "}").build(),
                new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        replies.add("ok " + data);
                    }

                    @Override
                    public void onFail(Object data) {
                        replies.add("fail " + data);
                    }
                });
        // Idling after each invoke lets replies posted to the main thread arrive before the next
        // call.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pageShareOpensPanelWithAskedChannelsAndRepliesWithChannelResult() throws Exception {
        // the program starts: the person agrees to the privacy dialog, the splash opens the container
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("permission_dialog_1"))
                .getView().findViewById(R.id.permission_agree_btn).performClick();
        // Runs the posted work of the click, so the splash starts the container activity read
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        KgaMainMSCActivity container = Robolectric.buildActivity(KgaMainMSCActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        // A 15-second deadline: the loop pumps the main looper and sleeps 5 ms between checks so
        // other threads can progress. If time runs out it exits, and the later steps fail.
        long end = System.currentTimeMillis() + 15000;
        while ((MsiConstants.getContext() == null || container.containerController.getPageManager().getTopPage() == null
                || !container.containerController.getPageManager().getTopPage().isFirstRendered()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // the page's service JS calls the share API through the container's MSI bridge
        JSEngineStandIn engine = (JSEngineStandIn) container.containerController.runtime.getServiceEngine();
        // invoke gets one argument, the request text; its taskId t1 and callbackId 5 come back in
        // the click event and the reply checked below.
        engine.getMessageInterface().invoke("MSIManagerModule", "invoke", new JSONArray().put("{\"name\":\"share\","
                + "\"args\":{\"type\":5,\"title\":\"Deal\",\"content\":\"Cheap\",\"url\":\"https://app.example/d/7\","
                + "\"channels\":[\"Copy\",\"More\"]},\"innerArgs\":{\"taskId\":\"t1\"},\"callbackId\":\"5\"}"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent panelIntent = shadowOf(container).getNextStartedActivityForResult().intent;
        ShareActivity panel = Robolectric.buildActivity(ShareActivity.class, panelIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The panel has one item per channel asked.
        assertEquals(2, panel.appList.size());
        assertEquals(1024, panel.appList.get(0).id);
        assertEquals(2048, panel.appList.get(1).id);

        panel.onItemClick(panel.appList.get(1));
        // awaitJs returns the arguments of the engine's call of that name: index 0 is the event
        // name and index 1 its payload.
        JSONArray click = HomePageBridge.awaitJs(engine, "MSIManagerModule.onEvent", 0);
        assertEquals("MTShare.onClickChannel", click.getString(0));
        assertEquals(11, click.getJSONObject(1).getInt("channel"));
        assertEquals("t1", click.getJSONObject(1).getString("taskId"));
        JSONObject reply = HomePageBridge.awaitJs(engine, "MSIManagerModule.onResponse", 0).getJSONObject(0);
        // The whole reply is the failure message, so a non-200 answer shows its content.
        assertEquals(reply.toString(), 200, reply.getInt("statusCode"));
        assertEquals("5", reply.getString("callbackId"));
        ClipboardManager clipboard = (ClipboardManager) panel.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("https://app.example/d/7"));
    }

    @Test
    public void badArgumentsFailWithTheirShareCodes() {
        // A runtime made only by its constructor, with no container started, still supplies a
        // portal that answers share calls.
        ApiPortal portal = new MSCRuntime("share_app").getMsiApisManager().getApiPortal();
        share(portal, "{\"type\":1,\"title\":\"t\"}");
        share(portal, "{\"type\":3,\"url\":\"https://app.example/\"}");
        share(portal, "{\"type\":3,\"title\":\"t\",\"url\":\"https://app.example/\",\"channel\":\"QQ\"}");
        share(portal, "{\"type\":7,\"title\":\"t\"}");
        // All four calls replied, so none was left waiting.
        assertEquals(4, replies.size());
        // Each reply string is also the message of its assertion.
        assertTrue(replies.get(0), replies.get(0).contains("20029"));
        assertTrue(replies.get(1), replies.get(1).contains("20031"));
        assertTrue(replies.get(2), replies.get(2).contains("20011"));
        assertTrue(replies.get(3), replies.get(3).contains("20031"));
    }
}
