/*
 * Checks single verification pages, each added to a bare FragmentActivity through show: the list
 * of ways, the third-party app page, the auth page and the web dialog. Results pass through one
 * IYodaVerifyListener that logs them as text in results. Channel.events records the statistics
 * events the pages emit and is cleared right before the action under test, so the assertions read
 * only that action's events.
 */
package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.yoda.IYodaVerifyListener;
import com.meituan.android.yoda.interfaces.FragmentEventListener;
import com.meituan.android.yoda.network.YodaNetwork;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.passport.MainThreadWait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerificationPagesTest {
    private final List<String> results = new ArrayList<>();

    private final IYodaVerifyListener listener = new IYodaVerifyListener() {
        @Override
        public void onSuccess(String requestCode, String responseCode) {
            results.add("success " + requestCode + " " + responseCode);
        }

        @Override
        public void onError(String requestCode, Error error) {
            results.add("error " + requestCode + " " + error.code);
        }

        @Override
        public void onCancel(String requestCode) {
            results.add("cancel " + requestCode);
        }
    };

    private static FragmentActivity show(Fragment page) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the page synchronously, so its views exist as soon as show returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return activity;
    }

    @Test
    public void tappedWayOfTheListIsSwitchedToAfterThePress() {
        final List<String> switches = new ArrayList<>();
        ConfirmListFragment page = new ConfirmListFragment();
        page.requestCode = "rc-2";
        // There are two groups, ["sms"] and ["face", "password"]. Row 1 is the second group, so
        // its switch reports index 1.
        page.options.add(new ArrayList<>(Collections.singletonList("sms")));
        page.options.add(new ArrayList<>(Arrays.asList("face", "password")));
        page.eventListener = new FragmentEventListener() {
            @Override
            public void onSwitch(String requestCode, int index) {
            }

            @Override
            public void onListSwitch(String requestCode, int index, @Nullable Bundle bundleExtra) {
                switches.add(requestCode + " " + index);
            }

            @Override
            public void onError(String requestCode, Error error) {
            }

            @Override
            public void onSuccess(String requestCode, String verifyToken) {
            }
        };
        show(page);
        ViewGroup second = (ViewGroup) page.listView.getChildAt(1);

        // The press only disables the row. The switch is delayed until 200 ms of main-looper time
        // has passed, and then onListSwitch fires with index 1 and the row becomes clickable
        // again.
        second.performClick();
        assertTrue(switches.isEmpty());
        assertFalse(second.isClickable());
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);

        assertEquals(Collections.singletonList("rc-2 1"), switches);
        assertTrue(second.isClickable());
    }

    @Test
    public void thirdPartyAppMissingFailsTheVerification() {
        ThirdPartyVerifyFragment page = new ThirdPartyVerifyFragment();
        page.requestCode = "rc-3";
        page.verifyListener = listener;
        // Cleared before the tap so that the last event afterwards is the one this page logged for
        // it.
        Channel.events.clear();
        show(page);
        ViewGroup row = (ViewGroup) page.getView();

        // QQ (item 1) is not installed on this phone
        row.getChildAt(1).performClick();

        // With no QQ app in the Robolectric package manager, the page is expected to report
        // CODE_APP_NOT_INSTALLED and to log thirdType "qq".
        assertEquals(Collections.singletonList("error rc-3 " + ThirdPartyVerifyFragment.CODE_APP_NOT_INSTALLED), results);
        assertEquals("qq", Channel.events.get(Channel.events.size() - 1).valLab.get("thirdType"));
    }

    @Test
    public void authPageWithoutTheCertificationAppFails() throws Exception {
        MockWebServer server = new MockWebServer();
        // Here the prompt is a JSON string inside data, escaped twice, not a nested object.
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"data\":{\"prompt\":\"{\\\"orgId\\\":\\\"org-1\\\"}\"}}"));
        server.start();
        YodaNetwork.baseUrl = server.url("/").toString();
        AuthVerifyFragment page = new AuthVerifyFragment();
        page.requestCode = "rc-5";
        page.verifyListener = listener;
        show(page);
        // Waits for the prompt request and for the click listener its reply installs. The server
        // is then shut down, so the tap below must fail without any network call.
        server.takeRequest(5, TimeUnit.SECONDS);
        MainThreadWait.until(() -> page.verifyButton.hasOnClickListeners() ? true : null);
        server.shutdown();

        // No certification package is installed in this test, so the tap is expected to report
        // CODE_APP_MISSING for rc-5.
        page.verifyButton.performClick();

        assertEquals(Collections.singletonList("error rc-5 " + AuthVerifyFragment.CODE_APP_MISSING), results);
    }

    @Test
    public void closingTheWebVerificationReportsItsSensorsAndCancels() {
        YodaKNBDialogFragment dialog = new YodaKNBDialogFragment();
        dialog.requestCode = "rc-6";
        dialog.verifyListener = listener;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog.show(activity.getSupportFragmentManager(), "knb");
        // executePendingTransactions attaches the dialog now, so its view exists before the events
        // are cleared and the close is tapped.
        activity.getSupportFragmentManager().executePendingTransactions();
        Channel.events.clear();

        ((ViewGroup) dialog.getView()).getChildAt(0).performClick();

        // Tapping child 0 of the dialog view is expected to log first an event with this bid
        // carrying the request code, and then a cancel for rc-6.
        Channel.Event event = Channel.events.get(0);
        assertEquals("b_techportal_byumvu6q_mc", event.bid);
        assertEquals("rc-6", event.valLab.get("requestCode"));
        assertEquals(Collections.singletonList("cancel rc-6"), results);
    }
}
