/*
 * Drives YodaConfirm end to end under Robolectric. A plain FragmentActivity starts a confirmation,
 * and the intent it fires is resolved and built into YodaConfirmActivity. That activity then talks
 * to a MockWebServer whose URL goes into the static YodaNetwork.baseUrl. Replies are queued in the
 * order they are consumed: the list of ways first, then the prompt of the chosen way. Each
 * business-listener callback is appended to answers as text, so a test can compare the exact
 * sequence of results across several pages.
 */
package com.meituan.android.yoda.activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.passport.MainThreadWait;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.YodaUIConfig;
import com.meituan.android.yoda.fragment.AuthVerifyFragment;
import com.meituan.android.yoda.fragment.ConfirmListFragment;
import com.meituan.android.yoda.network.YodaNetwork;
import com.meituan.android.yoda.retrofit.Error;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** YodaConfirm opens the verification page, which hosts the way chosen and answers with its result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YodaConfirmPageTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Each callback adds one line, "response", "error" or "cancel", followed by the request code
     * and then the token or error code.
     */
    private final List<String> answers = new ArrayList<>();
    private final YodaResponseListener listener = new YodaResponseListener() {
        @Override
        public void onYodaResponse(String requestCode, String responseCode) {
            answers.add("response " + requestCode + " " + responseCode);
        }

        @Override
        public void onError(String requestCode, Error error) {
            answers.add("error " + requestCode + " " + error.code);
        }

        @Override
        public void onCancel(String requestCode) {
            answers.add("cancel " + requestCode);
        }
    };

    @Before
    public void setUp() throws Exception {
        server.start();
        YodaNetwork.baseUrl = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private YodaConfirmActivity open(String requestCode) {
        return start(requestCode).get();
    }

    /**
     * Starts the confirmation from a new business activity and checks that the fired intent
     * resolves to YodaConfirmActivity. It then builds that activity from the very same intent, so
     * the title set through registerBusinessUIConfig and the request code reach the page.
     */
    private ActivityController<YodaConfirmActivity> start(String requestCode) {
        FragmentActivity business = Robolectric.setupActivity(FragmentActivity.class);
        YodaConfirm.getInstance(business, listener).registerBusinessUIConfig(YodaUIConfig.create().setTitle("Confirm it is you"))
                .startConfirm(requestCode);
        Intent started = shadowOf(business).getNextStartedActivity();
        assertEquals(YodaConfirmActivity.class.getName(),
                business.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        return Robolectric.buildActivity(YodaConfirmActivity.class, started).setup();
    }

    /**
     * The current page is whichever fragment sits in the activity's container view, so switching
     * to another way shows up as a different fragment type here.
     */
    private static Fragment page(YodaConfirmActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(activity.container.getId());
    }

    @Test
    public void chosenWayVerifiesAndTheBusinessGetsTheResponseCode() throws Exception {
        // The first reply offers two groups, voice and auth. The second is the auth prompt with
        // its organisation, app id and button text "Go".
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"data\":{\"verifyList\":[[\"voice\"],[\"auth\"]]}}"));
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"data\":{\"prompt\":{\"orgId\":\"org-1\",\"appId\":\"app-1\",\"customHint\":{\"buttonText\":\"Go\"}}}}"));
        // The certification app's package name is registered with the shadow package manager, so
        // the auth page can find the app and its verify button starts it.
        PackageInfo certification = new PackageInfo();
        certification.packageName = "cn.cyberIdentity.certification";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(certification);
        final YodaConfirmActivity activity = open("rc-1");
        assertEquals("Confirm it is you", activity.getTitle().toString());
        // The first request posts the request code, form-encoded, as its only field.
        assertEquals("requestCode=rc-1", server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());

        // Waits for the list page to replace the initial state, then taps row 1, which is the auth
        // group.
        ConfirmListFragment list = MainThreadWait.until(() -> page(activity) instanceof ConfirmListFragment ? (ConfirmListFragment) page(activity) : null);
        ((ViewGroup) list.listView.getChildAt(1)).performClick();
        // The tap is acted on after a delay, so 200 ms of main-looper time must pass before the
        // auth page can be read from the container.
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        final AuthVerifyFragment auth = (AuthVerifyFragment) page(activity);
        assertEquals("/verify", server.takeRequest(5, TimeUnit.SECONDS).getPath());
        // The text "Go" comes from customHint in the prompt reply, so seeing it means the prompt
        // has been applied to the button.
        MainThreadWait.until(() -> "Go".equals(auth.verifyButton.getText().toString()) ? true : null);

        auth.verifyButton.performClick();
        ShadowActivity.IntentForResult certify = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("org-1", certify.intent.getStringExtra("orgId"));
        // -1 is Activity.RESULT_OK. The token "tok" returned by the certification app is expected
        // to become the response code the business gets, after which the page finishes.
        shadowOf(activity).receiveResult(certify.intent, -1, new Intent().putExtra("token", "tok"));

        assertEquals(Collections.singletonList("response rc-1 tok"), answers);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingThePageCancelsAndAServerErrorFailsTheVerification() throws Exception {
        // rc-2 consumes the one-way list. The error reply with code 121020 is then served to
        // rc-3's first request.
        server.enqueue(new MockResponse().setBody("{\"status\":1,\"data\":{\"verifyList\":[[\"voice\"]]}}"));
        server.enqueue(new MockResponse().setBody("{\"error\":{\"code\":121020,\"message\":\"expired\"}}"));
        ActivityController<YodaConfirmActivity> first = start("rc-2");
        // Waits until rc-2's page holds a fragment, meaning its list reply was applied, before
        // leaving the page.
        MainThreadWait.until(() -> page(first.get()));
        // Finishing and destroying the first page without any result is expected to report a
        // cancel for rc-2.
        first.get().finish();
        first.destroy();

        final YodaConfirmActivity second = open("rc-3");
        // The second page is expected to finish on its own once the error arrives. The log must
        // show the cancel before the error.
        MainThreadWait.until(() -> second.isFinishing() ? true : null);
        assertEquals(java.util.Arrays.asList("cancel rc-2", "error rc-3 121020"), answers);
    }
}
