/*
 * Launches the app's main container activity from the deep link and checks that the home-start
 * local broadcast is sent exactly once. By that time the top page has finished its first render
 * and the app version reads 1.0.0. A counting receiver on the local broadcast manager observes the
 * broadcast, and runtimes left registered are destroyed after the test.
 */
package com.meituan.msc.modules.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.engine.RuntimeManager;
import com.sankuai.kga.KgaMainMSCActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeContainerFirstRenderTest {

    @After
    public void destroyRuntimes() {
        for (MSCRuntime runtime : new ArrayList<>(RuntimeManager.runtimes.values())) {
            runtime.destroy(false, "test end");
        }
    }

    @Test
    public void splashLinkOpensHomeAndFirstRenderStartsStageTwo() throws Exception {
        // A one-element array lets the anonymous receiver increment a count that the test body
        // reads.
        final int[] homeStarted = {0};
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                homeStarted[0]++;
            }
        }, new IntentFilter("com.kga.homepage.start"));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("kangarooa://app.example/msc?appId=YOUR_MSC_APP_ID"));
        KgaMainMSCActivity activity = Robolectric.buildActivity(KgaMainMSCActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 10000;
        // Unlike the other waits, this loop stops quietly at 10 s; the assertEquals below then
        // reports a missing broadcast as 0 and a repeated one as more than 1.
        while (homeStarted[0] == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(1, homeStarted[0]);
        assertEquals("1.0.0", activity.getAppVersion());
        // This holds the first-render check to the moment the broadcast has arrived.
        assertTrue(activity.containerController.getPageManager().getTopPage().isFirstRendered());
    }
}
