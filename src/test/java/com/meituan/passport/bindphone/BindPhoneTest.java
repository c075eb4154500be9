/*
 * Drives the bind-phone activity against a local MockWebServer whose URL becomes the API base URL.
 * Each test enqueues the server's answers in the order the pages ask for them. The first test goes
 * from the number page to the code page, checks the form body of each request and expects the bind
 * to log the user in. The second expects an intent without a ticket extra to finish the activity
 * before any page is added.
 */
package com.meituan.passport.bindphone;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.meituan.passport.UserCenter;
import com.meituan.passport.utils.ApiServiceProvider;
import com.meituan.passport.view.PassportButton;
import com.sankuai.kga.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bind-phone pages against a local account server: number page, SMS code page, bind. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BindPhoneTest {
    /**
     * JUnit builds a new test instance per test, so each test gets its own server and port.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The pages' requests go to this server, so they can be recorded and answered here.
        ApiServiceProvider.setBaseUrl(server.url("/").toString());
        // Logging out means the user id checked after binding can only come from this test's bind
        // answer.
        UserCenter.getInstance(RuntimeEnvironment.getApplication()).logout();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Page switches are posted, so the looper is idled before the container is read.
     */
    private static Fragment page(BindPhoneActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * takeRequest with a time limit returns null instead of blocking forever, so a request that
     * never comes fails at the next line rather than hanging.
     */
    private RecordedRequest request() throws InterruptedException {
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    @Test
    public void typedNumberGetsACodeAndTheCodeBindsAndLogsIn() throws Exception {
        // Answers are served in order: the first goes to the SMS request and carries requestCode
        // rc-b, the second goes to the verify request and carries user 7.
        server.enqueue(new MockResponse().setBody("{\"requestCode\":\"rc-b\",\"action\":2}"));
        server.enqueue(new MockResponse().setBody("{\"id\":7,\"token\":\"tk7\"}"));
        // The ticket t-1 must reappear in the SMS request's form.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class).putExtra("ticket", "t-1");
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        BindPhoneMobileIndexFragment numberPage = (BindPhoneMobileIndexFragment) page(activity);
        numberPage.mobileInputView.mobileEditText.setText("13900000000");
        ((PassportButton) numberPage.getView().findViewById(R.id.bind_phone_get_dynamic_btn)).performClick();

        // The click has moved the activity on to the code page.
        DynamicBindPhoneFragment codePage = (DynamicBindPhoneFragment) page(activity);
        RecordedRequest sms = request();
        assertEquals("/user/bindmobile/smscode", sms.getPath());
        assertTrue(sms.getBody().readUtf8().contains("ticket=t-1"));
        // Idling again lets the SMS answer reach the code page before the code is typed, since the
        // bind form must carry its requestCode rc-b.
        page(activity);
        // Typing the code is enough to start the verify request; no button is clicked.
        codePage.codeInputView.setText("654321");

        RecordedRequest bind = request();
        assertEquals("/user/bindmobile/verify", bind.getPath());
        String form = bind.getBody().readUtf8();
        assertTrue(form, form.contains("smsCode=654321") && form.contains("requestCode=rc-b") && form.contains("mobile=13900000000"));
        // Matching the trailing & makes sure the country code value is exactly 86 and that another
        // field follows it.
        assertTrue(form, form.contains("countrycode=86&"));
        // Once the verify answer is handled, user 7 is logged in and the activity is finishing.
        page(activity);
        assertEquals(7, UserCenter.getInstance(activity).getUserId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTicketThePageClosesBeforeShowingAnything() {
        // setup() runs the full lifecycle, yet with no ticket the container must still be empty.
        BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
    }
}
