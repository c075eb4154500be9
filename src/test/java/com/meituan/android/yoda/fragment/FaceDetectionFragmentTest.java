/*
 * Tests the face verification page. FaceDetectionFragment first shows a protocol sub-page, whose
 * start button stays disabled until the checkbox is ticked, and then a detection sub-page. The
 * liveness detector from FaceLivenessDetHolder is fed a result by hand. A passed face posts the
 * request code to a MockWebServer, and the server's reply reaches the IYodaVerifyListener. A
 * server error or a failed face shows a tip dialog first. Listener callbacks are logged as text in
 * results, and the request bodies the server received are logged in requests.
 */
package com.meituan.android.yoda.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.meituan.android.yoda.IYodaVerifyListener;
import com.meituan.android.yoda.fragment.face.FaceProtocolSubFragment;
import com.meituan.android.yoda.fragment.face.FaceDetectionSubFragment;
import com.meituan.android.yoda.fragment.face.FaceLivenessDetHolder;
import com.meituan.android.yoda.network.YodaNetwork;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.passport.MainThreadWait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FaceDetectionFragmentTest {
    private final List<String> results = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();

    /**
     * baseUrl is static, so every test points it at this server in setUp before any page is
     * created.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        YodaNetwork.baseUrl = server.url("/").toString();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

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

    /** The verification server: answers the face check of the request code. */
    private void serverAnswers(final Error error) {
        // Queues one reply. With an error it is an error object carrying that code and message;
        // without one it is status 1 with the response code "resp-rc-1" that a success reports.
        server.enqueue(new MockResponse().setBody(error != null
                ? "{\"error\":{\"code\":" + error.code + ",\"message\":\"" + error.message + "\"}}"
                : "{\"status\":1,\"data\":{\"responseCode\":\"resp-rc-1\"}}"));
    }

    /** Runs the main thread until the server's answer arrived there. */
    private void awaitAnswer(final FaceDetectionSubFragment detection) throws Exception {
        // Drains the main thread until either a listener result exists or the tip dialog shows,
        // which are the two possible outcomes of a reply. Only then is the recorded request taken.
        // If no request came within 5 seconds, takeRequest returns null and the body read fails.
        MainThreadWait.until(() -> results.isEmpty() && !detection.dialogShowing ? null : true);
        requests.add(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
    }

    /** Shows the face page and goes past its protocol page. */
    private FaceDetectionSubFragment startDetection(FragmentActivity activity) {
        FaceDetectionFragment page = new FaceDetectionFragment();
        page.requestCode = "rc-1";
        page.verifyListener = listener;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // Before the tap, index 0 holds the protocol page. The test expects index 0 to hold the
        // detection page after the tap.
        FaceProtocolSubFragment protocol = (FaceProtocolSubFragment) page.getChildFragmentManager().getFragments().get(0);
        assertFalse(protocol.startButton.isEnabled());
        protocol.protocolCheckBox.setChecked(true);
        assertTrue(protocol.startButton.isEnabled());
        protocol.startButton.performClick();
        return (FaceDetectionSubFragment) page.getChildFragmentManager().getFragments().get(0);
    }

    @Test
    public void passedFaceIsVerifiedAndReportedToTheListener() throws Exception {
        serverAnswers(null);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FaceDetectionSubFragment detection = startDetection(activity);
        assertTrue(detection.isDetecting);

        // A passing result with two data bytes. Afterwards the test expects exactly one entry in
        // faceData.paraList and one request to the server.
        FaceLivenessDetHolder.getInstance().getLivenessDet().deliver(true, new byte[]{1, 2});
        awaitAnswer(detection);

        // The posted body holds only the form-encoded request code.
        assertEquals(Collections.singletonList("requestCode=rc-1"), requests);
        assertEquals(Collections.singletonList("success rc-1 resp-rc-1"), results);
        assertEquals(1, detection.faceData.paraList.size());
    }

    @Test
    public void serverErrorIsReportedWhenTheUserConfirmsTheDialog() throws Exception {
        // Code 121060 is written into the JSON error, so the code the listener reports later must
        // be the same number.
        Error error = new Error(121060, "expired");
        serverAnswers(error);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FaceDetectionSubFragment detection = startDetection(activity);

        FaceLivenessDetHolder.getInstance().getLivenessDet().deliver(true, new byte[]{1});
        awaitAnswer(detection);
        // On a server error the dialog shows and nothing is reported yet; the result waits for the
        // user's answer.
        assertTrue(detection.dialogShowing);
        assertTrue(results.isEmpty());

        // first button of the dialog: "OK"
        ViewGroup content = (ViewGroup) detection.tipDialog.findViewById(android.R.id.content);
        ViewGroup buttons = (ViewGroup) content.getChildAt(0);
        ((Button) buttons.getChildAt(1)).performClick();

        // Confirming the dialog reports the server's code for rc-1 and stops detection.
        assertEquals(Collections.singletonList("error rc-1 121060"), results);
        assertFalse(detection.isDetecting);
    }

    @Test
    public void failedFaceAsksAgainWithoutCallingTheServer() {
        serverAnswers(null);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FaceDetectionSubFragment detection = startDetection(activity);

        // A failed result with no data must not reach the server. The dialog shows, and confirming
        // it restarts detection, so the request count stays 0 and no result is logged.
        FaceLivenessDetHolder.getInstance().getLivenessDet().deliver(false, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(detection.dialogShowing);
        ViewGroup content = (ViewGroup) detection.tipDialog.findViewById(android.R.id.content);
        ((Button) ((ViewGroup) content.getChildAt(0)).getChildAt(1)).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(detection.isDetecting);
        assertEquals(0, server.getRequestCount());
        assertTrue(results.isEmpty());
    }

    @Test
    public void cancelButtonEndsTheVerificationAsCancelled() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FaceDetectionSubFragment detection = startDetection(activity);
        ViewGroup root = (ViewGroup) detection.rootView;
        // The cancel control is the third child of the detection page's root view. Tapping it
        // reports a cancel and stops detection.
        View cancel = root.getChildAt(2);

        cancel.performClick();

        assertEquals(Collections.singletonList("cancel rc-1"), results);
        assertFalse(detection.isDetecting);
    }
}
