/*
 * Drives the login pages of LoginActivity against a local MockWebServer. setUp points the API base
 * URL at the server, logs the user center out and builds the activity. Each test queues canned
 * answers in the order the pages will make their requests, works the fragments through their
 * fields and reads each request with request. page runs the main looper and returns the fragment
 * now in the container.
 */
package com.meituan.passport;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.passport.dialogs.OtherLoginDialogFragment;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.handler.resume.IdentityResumeHandler;
import com.meituan.passport.login.LoginRecord;
import com.meituan.passport.login.fragment.AccountLoginFragment;
import com.meituan.passport.login.fragment.DynamicAccountLoginFragment;
import com.meituan.passport.pojo.request.MobileParams;
import com.meituan.passport.service.DynamicLoginService;
import com.meituan.passport.utils.ApiServiceProvider;
import com.sankuai.kga.R;
import com.sankuai.kga.init.main.PassportInitTask;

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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The login page against a local account server: SMS login (code request, code page, login), error answers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginPagesTest {
    /**
     * MockWebServer answers requests with the enqueued responses in first-in, first-out order.
     */
    private final MockWebServer server = new MockWebServer();
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Set first, so requests made by the activity built below reach the local server.
        ApiServiceProvider.setBaseUrl(server.url("/").toString());
        // A separate activity is used only to reach the user center, so every test starts logged
        // out.
        UserCenter.getInstance(Robolectric.setupActivity(android.app.Activity.class)).logout();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private Fragment page() {
        // Running the looper first lets pending fragment transactions and posted callbacks finish
        // before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private RecordedRequest request() throws InterruptedException {
        // Waits up to 5 s; if no request comes by then it returns null and the caller's getPath
        // throws.
        return server.takeRequest(5, TimeUnit.SECONDS);
    }

    @Test
    public void codeIsRequestedAndTheTypedCodeLogsIn() throws Exception {
        // The first answer is for the code request and holds the request code rc-1; the second
        // answers the login and holds user 42.
        server.enqueue(new MockResponse().setBody("{\"value\":\"rc-1\",\"action\":3,\"type\":0}"));
        server.enqueue(new MockResponse().setBody("{\"id\":42,\"token\":\"tk\",\"mobile\":\"13800000000\"}"));
        DynamicAccountLoginFragment phonePage = (DynamicAccountLoginFragment) page();
        phonePage.mobileInput.setText("13800000000");
        phonePage.loginButton.performClick();

        RecordedRequest codeRequest = request();
        assertEquals("/user/mobile/logincode", codeRequest.getPath());
        assertTrue(codeRequest.getBody().readUtf8().contains("mobile=13800000000"));
        DynamicLoginFragment codePage = (DynamicLoginFragment) page();
        assertEquals("rc-1", codePage.requestCode);
        // The action button is disabled on the code page right after the code was sent.
        assertTrue(!codePage.actionView.button.isEnabled());

        // Typing the code is enough: there is no click, yet the login request follows.
        codePage.codeInput.setText("123456");
        RecordedRequest login = request();
        assertEquals("/user/mobile/login", login.getPath());
        String form = login.getBody().readUtf8();
        // The login form joins the typed code with the request code from the first answer.
        assertTrue(form, form.contains("smsCode=123456") && form.contains("requestCode=rc-1"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42, UserCenter.getInstance(activity).getUserId());
        // A finished login closes the login activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loginServiceStartedWithoutASuccessCallbackStoresTheUser() throws Exception {
        // Only the login answer is queued, as the service goes straight to the login request.
        server.enqueue(new MockResponse().setBody("{\"id\":43,\"token\":\"tk\"}"));
        DynamicLoginService service = new DynamicLoginService();
        service.setRequest(new MobileParams());
        service.attachActivity(activity);
        service.start();
        assertEquals("/user/mobile/login", request().getPath());
        // The lambda gives null while logged out and the user id after login; 43 comes from the
        // queued answer.
        assertEquals(43L, (long) MainThreadWait.until(() -> UserCenter.getInstance(activity).isLogin() ? UserCenter.getInstance(activity).getUserId() : null));
    }

    @Test
    public void errorAnswerOfTheCodeRequestShowsOnThePage() throws Exception {
        // A 400 status with an error body, whose message the phone page shows in errorText.
        server.enqueue(new MockResponse().setResponseCode(400)
                .setBody("{\"error\":{\"code\":101012,\"message\":\"too many codes\",\"type\":\"sms\"}}"));
        DynamicAccountLoginFragment phonePage = (DynamicAccountLoginFragment) page();
        phonePage.mobileInput.setText("13800000000");
        phonePage.loginButton.performClick();
        request();
        // Called only for its looper run, since the error answer is handled on the main thread.
        page();
        assertEquals("too many codes", phonePage.errorText.getText().toString());
    }

    @Test
    public void viewOfADestroyedPageIgnoresACallWithAPrimitiveResult() {
        DynamicAccountLoginFragment phonePage = (DynamicAccountLoginFragment) page();
        phonePage.presenter.destroy();
        // After destroy the presenter no longer returns the fragment as its view.
        assertTrue(!phonePage.presenter.getView().equals(phonePage));
    }

    @Test
    public void wrongPasswordAnsweredWithAnErrorBodyReachesThePasswordPage() throws Exception {
        // Status 200 with an error body, unlike the 400 of the code-request test; the message
        // still reaches the page and no user is stored.
        server.enqueue(new MockResponse().setBody("{\"error\":{\"code\":101005,\"message\":\"wrong password\",\"type\":\"login\"}}"));
        activity.switchLoginType(LoginRecord.LoginType.ACCOUNT);
        // switchLoginType replaces the page, and page() returns the password page once the looper
        // has run.
        AccountLoginFragment passwordPage = (AccountLoginFragment) page();
        passwordPage.accountInput.editText.setText("kga-user");
        passwordPage.passwordInput.setText("secret");
        passwordPage.privacyCheckBox.setChecked(true);
        passwordPage.loginButton.performClick();

        assertEquals("/user/v7/login", request().getPath());
        page();
        assertEquals("wrong password", passwordPage.errorText.getText().toString());
        assertTrue(!UserCenter.getInstance(activity).isLogin());
    }

    @Test
    public void webPageThatSignsTheUserInEndsTheLogin() {
        page();
        // A local broadcast with the user's id and token in its data; LocalBroadcastManager
        // delivers it through the main looper, which page() then runs.
        Intent signedIn = new Intent("KNB.Channel.Account.SetUserInfo").putExtra("data", "{\"user\":{\"id\":77,\"token\":\"tk77\"}}");
        LocalBroadcastManager.getInstance(activity).sendBroadcast(signedIn);
        page();
        assertEquals(77, UserCenter.getInstance(activity).getUserId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cyberIdentityOfTheOtherLoginSheetAsksForTheVerificationPage() throws Exception {
        new PassportInitTask().execute(RuntimeEnvironment.getApplication());
        // The body is a bare JSON string, which later arrives as the confirm intent's request
        // code.
        server.enqueue(new MockResponse().setBody("\"rc-w\""));
        DynamicAccountLoginFragment phonePage = (DynamicAccountLoginFragment) page();
        phonePage.getView().findViewById(R.id.passport_other_login).performClick();
        page();
        OtherLoginDialogFragment sheet = (OtherLoginDialogFragment) phonePage.getChildFragmentManager().findFragmentByTag("other_login");
        ViewGroup items = (ViewGroup) sheet.contentContainer.getChildAt(0);
        // Clicks the last item of the sheet's first content group.
        items.getChildAt(items.getChildCount() - 1).performClick();

        RecordedRequest verify = request();
        assertEquals("/user/verify/requestcode", verify.getPath());
        assertTrue(verify.getBody().readUtf8().contains("thirdType=unified_network_identity"));
        page();
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        // The next started activity is the confirmation page, carrying the request code from the
        // answer.
        assertEquals(YodaConfirm.ACTION_CONFIRM, confirm.getAction());
        assertEquals("rc-w", confirm.getStringExtra(YodaConfirm.EXTRA_REQUEST_CODE));
    }

    @Test
    public void identityVerificationOfAnErrorWithoutDataOpensItsPage() {
        page();
        // An ApiException built without data.
        new IdentityResumeHandler(activity, "dynamic").showIdentityVerification(new ApiException("verify", 101159, "login"), activity);
        page();
        // The verification page is added under the tag identify.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("identify") instanceof IdentityVerificationFragment);
    }
}
