/*
 * Opens the web container, dispatches the page's share call through KNBBridge, and builds the
 * share panel from the intent the page started. It then picks a channel and reads the page's
 * answer from the last evaluated script, plus the texts shown in the page's window. openPage fills
 * page, web and bridge for the helpers; lastAnswer waits for the first script that the WebView
 * evaluates; texts gathers the shown strings.
 */
package com.sankuai.kga.knb.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.js.KNBJsBridge;
import com.sankuai.android.share.ShareActivity;
import com.sankuai.android.share.bean.AppBean;
import com.sankuai.kga.knb.UXKNBWebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A KNB page's share call: the panel shows the page's channels, each named; the chosen channel's
 * result goes back to the page and its text to the page's snackbar. A channel the SDK has no
 * service for fails back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class KnbSharePanelTest {
    private Activity page;
    private WebView web;
    private KNBJsBridge bridge;

    private void openPage() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("appscheme://app.example/web?url=" + Uri.encode("https://example.com/a")));
        page = Robolectric.buildActivity(UXKNBWebViewActivity.class, intent).setup().get();
        web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        bridge = (KNBJsBridge) shadowOf(web).getJavascriptInterface("KNBBridge");
    }

    private JSONObject lastAnswer() throws Exception {
        // the share completes through the main thread, its work partly off it
        long end = System.currentTimeMillis() + 10000;
        // Loops until some script has been evaluated or ten seconds pass, idling the main looper
        // and sleeping 5 ms on each turn.
        while (shadowOf(web).getLastEvaluatedJavascript() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // Cuts the JSON object from the '{' after the first ',{' up to the last ')' of the
        // callback script.
        return new JSONObject(js.substring(js.indexOf(",{") + 1, js.lastIndexOf(')')));
    }

    /**
     * Walks the tree depth-first and appends the text of every TextView it meets, visiting
     * children in their index order.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void panelShowsPageChannelsAndCopyResultReachesPageAndSnackbar() throws Exception {
        openPage();
        // share codes 1 (copy) and 11 (WeChat timeline)
        // the container keeps the call's handler while it runs (the page's answer goes through it)
        BaseJsHandler call = bridge.dispatch("share", new JSONObject("{\"title\":\"T\",\"content\":\"C\",\"url\":\"https://example.com/s\",\"channel\":[1,11]}"), "cb1");
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(page).getNextStartedActivity();
        // The panel is built from the intent that the page asked to start, since Robolectric only
        // records started activities and does not launch them.
        ShareActivity panel = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> names = new ArrayList<>();
        for (AppBean bean : panel.appList) {
            names.add(bean.id + " " + bean.getName());
        }
        // Share codes 1 and 11 come out as bean ids 2048 and 256, listed 256 first rather than in
        // the page's order.
        assertEquals("[256 朋友圈, 2048 复制链接]", names.toString());

        // Index 1 is the 2048 bean, which the page asked for as code 1, copy.
        panel.onItemClick(panel.appList.get(1));
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject answer = lastAnswer();
        assertEquals("success", answer.getString("status"));
        assertEquals(1, answer.getInt("type"));
        // For the copy channel, the answer reports type 1 and channel 7.
        assertEquals(7, answer.getInt("channel"));
        List<String> shown = new ArrayList<>();
        texts(page.getWindow().getDecorView(), shown);
        // The copy's confirmation text is found among the TextViews under the page's decor view.
        assertTrue(shown.toString(), shown.contains("复制成功"));
        // The handler returned by dispatch still carries callback id cb1 after it has answered.
        assertEquals("cb1", call.jsBean().callbackId);
    }

    @Test
    public void smsShareFailsBackToPage() throws Exception {
        openPage();
        // Code 2 fails with no panel being started, so lastAnswer gets the failure directly.
        BaseJsHandler call = bridge.dispatch("share", new JSONObject("{\"title\":\"T\",\"url\":\"https://example.com/s\",\"channel\":[2]}"), "cb2");
        JSONObject answer = lastAnswer();
        assertEquals("fail", answer.getString("status"));
        assertEquals(-300, answer.getInt("errorCode"));
        assertEquals("cb2", call.jsBean().callbackId);
    }
}
