/*
 * Tests the one-key login path of LoginActivity. The server first answers a switch config, then,
 * when it is reached, the login. Masked phone and login results are preset on static fields in the
 * com.cmic.sso.sdk package before the page is built. Each test waits for the dialog that the
 * OperatorLoginDialogProvider tag finds, then checks its text, its login request, or what the page
 * shows after a failure. setUp and tearDown reset the same static fields and OperatorLoginUtil's
 * cache, so no test sees values left by another.
 */
package com.meituan.passport.onekeylogin;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.meituan.android.singleton.ApplicationHolder;
import com.meituan.android.singleton.ContextHolder;
import com.meituan.passport.MainThreadWait;
import com.meituan.passport.LoginActivity;
import com.meituan.passport.UserCenter;
import com.meituan.passport.api.OperatorLoginDialogProvider;
import com.meituan.passport.dialogs.CommonDialog;
import com.meituan.passport.login.fragment.LoginLoadingFragment;
import com.meituan.passport.onekeylogin.dialog.OperatorLoginDialogFragment;
import com.meituan.passport.utils.ApiServiceProvider;
import com.sankuai.kga.R;
import com.sankuai.kga.init.main.PassportInitTask;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The login start's one-key login on a China Mobile SIM (carrier SDK stand-in answering): switch
 * config, client, masked phone, the registry's dialog over the login page, and its login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneKeyLoginTest {
    /**
     * A new server per test instance, hence per test.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The switch config and login requests of the page go to this server.
        ApiServiceProvider.setBaseUrl(server.url("/").toString());
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHolder.application = app;
        ContextHolder.context = app;
        // Passport init runs against this test's application before any activity is built.
        new PassportInitTask().execute(app);
        // Sets the SIM operator on the shadow TelephonyManager before the login page reads it.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
        // These static fields outlive the test, so tearDown puts each one back.
        com.cmic.sso.sdk.e.i.operator = "1";
        com.cmic.sso.sdk.auth.a.phoneResult = new JSONObject("{\"resultCode\":103000,\"securityphone\":\"138****0000\"}");
        com.cmic.sso.sdk.auth.a.loginResult = new JSONObject("{\"resultCode\":103000,\"token\":\"cm-token\",\"openId\":\"oid\"}");
        // Dropping OperatorLoginUtil's cached instance and type flag makes the next login page
        // pick up the values set above.
        OperatorLoginUtil.instance = null;
        OperatorLoginUtil.typeInitialized = false;
        UserCenter.getInstance(app).logout();
    }

    @After
    public void tearDown() throws Exception {
        // Restores the shared statics so later tests, including those in other classes, start
        // unset.
        com.cmic.sso.sdk.e.i.operator = "-1";
        com.cmic.sso.sdk.auth.a.phoneResult = null;
        com.cmic.sso.sdk.auth.a.loginResult = null;
        OperatorLoginUtil.instance = null;
        OperatorLoginUtil.typeInitialized = false;
        server.shutdown();
    }

    /**
     * Reads the container without idling, so callers poll or idle first.
     */
    private static Fragment page(LoginActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void maskedPhoneShowsTheDialogAndItsButtonLogsIn() throws Exception {
        // First answer enables the switch, second is the account login returning user 5.
        server.enqueue(new MockResponse().setBody("{\"operatorSwitchData\":{\"mobileOperatoeOpen\":true}}"));
        server.enqueue(new MockResponse().setBody("{\"id\":5,\"token\":\"t5\"}"));
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The dialog appears only after the switch answer comes back on a worker thread. Until
        // then the lookup gives null, the cast keeps it null, and MainThreadWait keeps polling.
        final OperatorLoginDialogFragment dialog = MainThreadWait.until(() -> (OperatorLoginDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag(OperatorLoginDialogProvider.TAG));
        // The loading page must be gone by the time the dialog shows.
        assertTrue(!(page(activity) instanceof LoginLoadingFragment));
        // The preset masked number 138****0000 is shown in three groups separated by spaces.
        assertEquals("138 **** 0000", ((TextView) dialog.getView().findViewById(R.id.operator_login_dialog_phone_number_content)).getText().toString());

        // The agreement is checked before the click so the login goes ahead.
        dialog.agreementCheckBox.setChecked(true);
        dialog.loginButton.performClick();
        // The first recorded request is the switch config; taking it off the queue makes the next
        // take return the login.
        server.takeRequest(5, TimeUnit.SECONDS);
        RecordedRequest login = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/user/login/chinamobile", login.getPath());
        // The token sent is the one from the preset login result.
        assertTrue(login.getBody().readUtf8().contains("token=cm-token"));
        // Login completes after the worker thread answers, so isLogin is polled, with null
        // standing for not yet.
        MainThreadWait.until(() -> UserCenter.getInstance(activity).isLogin() ? true : null);
        assertEquals(5, UserCenter.getInstance(activity).getUserId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedCarrierLoginOffersOtherLoginWithNoLoadingLeft() throws Exception {
        // With no login result, the carrier step fails before any account login.
        com.cmic.sso.sdk.auth.a.loginResult = null;
        server.enqueue(new MockResponse().setBody("{\"operatorSwitchData\":{\"mobileOperatoeOpen\":true}}"));
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final OperatorLoginDialogFragment dialog = agreeAndLogIn(activity);
        // The failure dialog is found by its own tag once the failure has reached the main thread.
        CommonDialog failure = MainThreadWait.until(() -> (CommonDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("OperatorLoginDialogFragment.fail"));
        // The presenter hides the loading 100 ms after a failure on the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        // No progress fragment is left inside the dialog once the delayed hide has run.
        assertNull(dialog.getChildFragmentManager().findFragmentByTag("passport_progress"));
        // A count of 1 means only the switch config was requested and no login followed the
        // failure.
        assertEquals(1, server.getRequestCount());

        ((android.support.v7.app.AlertDialog) failure.getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // After the positive button, the one-key dialog is removed and a real login page, not the
        // loading page, is shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(OperatorLoginDialogProvider.TAG));
        assertTrue(page(activity) != null && !(page(activity) instanceof LoginLoadingFragment));
    }

    @Test
    public void ioErrorOfTheCarrierLoginShowsItsText() throws Exception {
        // This result code comes with a description, and the page must turn it into its I/O error
        // text.
        com.cmic.sso.sdk.auth.a.loginResult = new JSONObject("{\"resultCode\":102101,\"resultDesc\":\"network\"}");
        server.enqueue(new MockResponse().setBody("{\"operatorSwitchData\":{\"mobileOperatoeOpen\":true}}"));
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        final OperatorLoginDialogFragment dialog = agreeAndLogIn(activity);
        // getTextOfLatestToast is null until a toast shows, so the wait ends at the first toast.
        assertEquals(activity.getString(R.string.passport_tips_io_error), MainThreadWait.until(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void closedSwitchGoesOnToTheLoginPageWithoutTheDialog() throws Exception {
        // An empty switch object leaves the switch off.
        server.enqueue(new MockResponse().setBody("{\"operatorSwitchData\":{}}"));
        final LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The wait ends once a non-loading page is in the container, after which no dialog may
        // exist.
        MainThreadWait.until(() -> page(activity) != null && !(page(activity) instanceof LoginLoadingFragment) ? true : null);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(OperatorLoginDialogProvider.TAG));
    }

    /** The carrier login dialog the page shows, with its agreement checked and its login button clicked. */
    private static OperatorLoginDialogFragment agreeAndLogIn(LoginActivity activity) throws Exception {
        // Polls until the switch answer has made the page add the dialog.
        OperatorLoginDialogFragment dialog = MainThreadWait.until(() -> (OperatorLoginDialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag(OperatorLoginDialogProvider.TAG));
        dialog.agreementCheckBox.setChecked(true);
        dialog.loginButton.performClick();
        return dialog;
    }
}
