/*
 * Tests the splash activity's consent flow. A first start shows permission_dialog_1. Refusing
 * leads to permission_dialog_2 and then permission_dialog_3, and refusing the third finishes the
 * activity. Agreeing on the first dialog stores showPolicyDialog false in the homepage_passport
 * storage and starts the container URL, while agreeing on the third shows the first dialog once
 * more. Dialogs are found by fragment tag and driven by clicking their buttons, with the main
 * looper idled after each click so the next dialog or start has happened before the assertions. A
 * stored false flag skips the dialogs, and a local com.kga.homepage.start broadcast finishes the
 * splash.
 */
package com.sankuai.kga.splash;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.meituan.android.aurora.AuroraApplication;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.kga.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's privacy consent flow and its hand-over to the MSC container. Agreeing starts
 * the application's launch stages, so these tests get a sandbox of their own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.sankuai.kga.splash")
public class SplashActivityTest {

    /**
     * The data URI that every expected container start carries.
     */
    private static final String CONTAINER = "kangarooa://app.example/msc?appId=YOUR_MSC_APP_ID";

    @Before
    public void freshStorage() {
        // the storage cache is process-wide; each test has a new application
        CIPStorageCenter.INSTANCES.clear();
    }

    /**
     * setup() takes the activity through create, start and resume. The idle afterwards lets posted
     * work, such as showing the dialog, run before the activity is returned.
     */
    private SplashActivity start() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    /**
     * Returns the dialog only while it is added to the fragment manager. A removed or absent
     * fragment gives null, which is how the tests check that a dialog is gone.
     */
    private static DialogFragment dialog(SplashActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment instanceof DialogFragment && fragment.isAdded() ? (DialogFragment) fragment : null;
    }

    /**
     * Fails with the tag in the message if the dialog isn't shown. Otherwise it clicks the view
     * with the given id and idles the looper, so the click's effects land before the next
     * assertion.
     */
    private static void click(SplashActivity activity, String tag, int id) {
        DialogFragment dialog = dialog(activity, tag);
        assertNotNull(tag + " shown", dialog);
        dialog.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the consent flag from the same storage name and mode that the tests write. The default
     * true means the dialog is still due.
     */
    private static boolean storedShowDialog() {
        return CIPStorageCenter.instance(RuntimeEnvironment.getApplication(), "homepage_passport", 2)
                .getBoolean("showPolicyDialog", true);
    }

    @Test
    public void firstStartShowsPrivacyDialogAndAbandonsLaunch() {
        SplashActivity activity = start();
        DialogFragment privacy = dialog(activity, "permission_dialog_1");
        assertNotNull(privacy);
        assertTrue(privacy.getDialog().isShowing());
        // the User Agreement and the Privacy Policy are links, underlined by the dialog
        android.text.Spanned policy = (android.text.Spanned) ((android.widget.TextView)
                privacy.getView().findViewById(R.id.passport_policy_first2)).getText();
        // Two spans of the passport span type in the second policy text mark its two links.
        assertEquals(2, policy.getSpans(0, policy.length(), com.meituan.passport.utils.SpannableHelper.PassportCommonSpan.class).length);
        // Until consent, the launcher's stages stay abandoned and no activity is started.
        assertTrue(com.meituan.android.aurora.AuroraLauncher.getInstance().isAbandoned());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void agreeingStoresChoiceAndOpensContainer() throws InterruptedException {
        SplashActivity activity = start();
        click(activity, "permission_dialog_1", R.id.permission_agree_btn);
        // Agreeing stores false, which is what laterStartOpensContainerAtOnce relies on for later
        // starts.
        assertFalse(storedShowDialog());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(CONTAINER, intent.getDataString());
        assertEquals(activity.getPackageName(), intent.getPackage());
        // The splash stays open after starting the container. The home start broadcast in the last
        // test is what finishes it.
        assertFalse(activity.isFinishing());
        // consent also starts the launch stages: stage -2's CrashReporterTask sets the message filter
        AuroraApplication app = (AuroraApplication) RuntimeEnvironment.getApplication();
        // Polls up to 1500 times with 10 ms sleeps, about 15 s, because the launch stages run off
        // the main thread. The looper is idled each round in case the stages post work back to it.
        for (int i = 0; i < 1500 && app.hookCallback == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(app.hookCallback);
    }

    @Test
    public void refusingThroughBothDetainStepsFinishes() {
        SplashActivity activity = start();
        click(activity, "permission_dialog_1", R.id.permission_disagree_btn);
        click(activity, "permission_dialog_2", R.id.permission_disagree_btn);
        // Two refusals still leave the activity open, since a third dialog follows.
        assertFalse(activity.isFinishing());
        click(activity, "permission_dialog_3", R.id.permission_disagree_btn);
        // The third refusal finishes the activity without storing consent and without starting
        // anything.
        assertTrue(activity.isFinishing());
        assertTrue(storedShowDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void secondDetainStepRetriesPrivacyDialogOnce() {
        SplashActivity activity = start();
        click(activity, "permission_dialog_1", R.id.permission_disagree_btn);
        click(activity, "permission_dialog_2", R.id.permission_disagree_btn);
        // Agreeing on the third dialog does not store consent. It shows permission_dialog_1 again
        // instead.
        click(activity, "permission_dialog_3", R.id.permission_agree_btn);
        // the retry is final: refusing it finishes without further detain steps
        click(activity, "permission_dialog_1", R.id.permission_disagree_btn);
        assertTrue(activity.isFinishing());
        // After the retry is refused, no second dialog was reopened.
        assertNull(dialog(activity, "permission_dialog_2"));
    }

    @Test
    public void laterStartOpensContainerAtOnce() {
        // Storing false before start makes the container open during the setup pass with no
        // dialog.
        CIPStorageCenter.instance(RuntimeEnvironment.getApplication(), "homepage_passport", 2)
                .setBoolean("showPolicyDialog", false);
        SplashActivity activity = start();
        assertNull(dialog(activity, "permission_dialog_1"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(CONTAINER, intent.getDataString());
    }

    @Test
    public void homeStartBroadcastFinishesSplash() {
        CIPStorageCenter.instance(RuntimeEnvironment.getApplication(), "homepage_passport", 2)
                .setBoolean("showPolicyDialog", false);
        SplashActivity activity = start();
        // LocalBroadcastManager delivers through a handler on the main looper, so the looper is
        // idled before the check.
        android.support.v4.content.LocalBroadcastManager.getInstance(activity)
                .sendBroadcast(new Intent("com.kga.homepage.start"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
