/*
 * Hosts the home page on top of MSCActivity and ties its lifecycle to cold-start tracking and
 * AuroraLauncher. The constructor and onCreate record start marks; the first page render persists
 * the app version, posts AuroraStartTask to start stage 2 and broadcasts com.kga.homepage.start.
 * Back press, onStop and several early exits in onCreate call AuroraLauncher.abandon instead.
 * checkTaskAvailable runs at the end of onCreate's setup, after onPostCreate and when onPause or
 * onResume throw, and it finishes the activity or kills the process when the task id is -1. Most
 * methods first defer to a Robust patch when one is registered.
 */
package com.sankuai.kga;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.msc.modules.container.MSCActivity;
import com.meituan.msc.modules.page.MSCPage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.hook.PermissionHelper;
import com.sankuai.kga.hook.PermissionHook;
import com.sankuai.kga.init.ColdStartTracker;
import com.sankuai.kga.monitor.MonitorReporter;
import com.sankuai.kga.perf.ColdStartMetrics;
import com.sankuai.kga.perf.SysTraceTracer;
import com.sankuai.kga.util.AppLaunchReporter;
import com.sankuai.kga.util.AppVersionHolder;
import com.sankuai.kga.util.KgaLogger;
import com.sankuai.kga.util.MainThreadUtil;
import com.sankuai.kga.util.PreferenceUtils;
import com.sankuai.kga.util.ThreadUtils;

import java.util.HashMap;

public class MainMscActivity extends MSCActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read from the kga_config store in onCreate, false when the key is absent, and used only by
     * onPause to decide whether to hide the top page.
     */
    public boolean pauseWebView;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4344135984597118693L);
    }

    public MainMscActivity() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MainMscActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6293405)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6293405);
            return;
        }
        pauseWebView = false;

        // Starts the T1 trace and logs msc_main_init at construction, before onCreate sets
        // firstStartTime.
        SysTraceTracer.startT1();
        ColdStartTracker.getInstance().trackLog("msc_main_init");
    }

    @Override
    public final boolean isToastOnLaunchError() {
        return false;
    }

    /**
     * Synchronized on this activity, so overlapping calls run one after the other; each call
     * repeats the whole sequence, including another stage-2 post and another broadcast.
     */
    @Override
    public final synchronized void onPageFirstRender(String tag, HashMap<String, Object> params) {
        Object[] objArr = new Object[2];
        objArr[0] = tag;
        objArr[1] = params;
        ChangeQuickRedirect changeQuickRedirect = MainMscActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12393378)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12393378);
            return;
        }
        MainThreadUtil.logFormatted("MainMSCActivity", " onPageFirstRender" + " start");

        super.onPageFirstRender(tag, params);
        // Both calls use the version reported after the base class has handled the render.
        AppVersionHolder.getInstance().setCurrentVersion(getAppVersion());
        AppVersionHolder.getInstance().persistVersion(getAppVersion());

        MonitorReporter.postActivityTask(this);

        SysTraceTracer.finishT2();
        // Stage 2 is triggered here, after finishT2 closes the render trace, by posting
        // AuroraStartTask to the main thread.
        MainThreadUtil.runOnMainThread(AuroraStartTask.instance);
        MainThreadUtil.logFormatted("MainMSCActivity", " onPageFirstRender" + " end");

        MainThreadUtil.logFormatted("MSCAppInfo", "MSCAppId=" + getAppId()
                + ", MSCAppVersion=" + getAppVersion());
        // LocalBroadcastManager delivers this intent only to receivers registered in this process.
        android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.kga.homepage.start"));
    }

    /**
     * Returns true when the activity's task id is valid. A null activity returns false with no
     * other effect. For task id -1, above API 23 the process kills itself, while on API 23 or
     * lower the launcher is abandoned and the activity finished; both paths return false, though
     * after killProcess that return is normally never reached. onPause and onResume use the result
     * only for logging and an early return.
     */
    public final boolean checkTaskAvailable(Activity activity, String methodName) {
        Object[] objArr = new Object[2];
        objArr[0] = activity;
        objArr[1] = methodName;
        ChangeQuickRedirect changeQuickRedirect = MainMscActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7730177)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7730177);
        } else if (activity == null) {
            return false;
        } else {
            if (activity.getTaskId() == -1) {
                int sdkVer = Build.VERSION.SDK_INT;
                // For example, API 29 takes the kill branch and API 23 takes the finish branch.
                if (sdkVer > 23) {
                    KgaLogger.logDebug("MainMSCActivity", methodName + " ： 系统 > 6.0时，若栈id无效，则直接关闭");
                    int pid = android.os.Process.myPid();
                    android.os.Process.killProcess(pid);
                } else {
                    KgaLogger.logDebug("MainMSCActivity", methodName + " ： 系统 <= 6.0时，若栈id无效，则直接关闭");
                    com.meituan.android.aurora.AuroraLauncher.getInstance().abandon();
                    KgaLogger.logInfo("raptor_cold", "MainMSCActivity checkTaskAvailable abandon");
                    activity.finish();
                }
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        Object[] objArr = new Object[1];
        objArr[0] = event;
        ChangeQuickRedirect changeQuickRedirect = MainMscActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5417414)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5417414);
        } else {
            // Only the back press is swallowed when the interceptor asks; every other event still
            // reaches the base class.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && BackKeyInterceptor.getInstance().shouldInterceptBack()) {
                // Only ACTION_DOWN is consumed; the ACTION_UP of the same press still reaches
                // super.dispatchKeyEvent.
                return true;
            }
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public final void onBackPressed() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MainMscActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8613837)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8613837);
            return;
        }
        // Every back press reaching this method abandons the launcher after the base handling,
        // whatever the base class did with it.
        super.onBackPressed();
        com.meituan.android.aurora.AuroraLauncher.getInstance().abandon();
        KgaLogger.logInfo("raptor_cold", "MainMSCActivity onBackPressed abandon");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = new Object[1];
        objArr[0] = savedInstanceState;
        ChangeQuickRedirect changeQuickRedirect = MainMscActivity.changeQuickRedirect;
        String methodName = "onCreate";
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8891861)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8891861);
            return;
        }

        // Taken first, from TimeUtil's elapsed-time clock, so the stored start time precedes every
        // other mark in onCreate.
        AppLaunchReporter.firstStartTime = TimeUtil.elapsedTimeMillis();
        KgaLogger.logInfo("raptor_cold", "MainMSCActivity home_create" + " hashCode:" + hashCode()
                + ",sContainerStartTime = " + AppLaunchReporter.firstStartTime);
        ColdStartTracker.getInstance().trackLog("home_create");
        ColdStartMetrics.getInstance().recordMark("home_create");

        MonitorReporter.reportActivityCreate();

        // The no-background theme must be set before super.onCreate builds the views, which is why
        // it is chosen here for an instance that is not its task's root.
        if (!isTaskRoot()) {
            setTheme(R.style.MainMP_noBg);
        }
        super.onCreate(savedInstanceState);

        // When quitBeforeLaunch is set after the base onCreate, scheduling is abandoned and the rest of setup
        // is skipped. The activity is not finished here.
        if (quitBeforeLaunch) {
            KgaLogger.logInfo("raptor_cold", "MainMSCActivity onCreate quitBeforeLaunch abandon");
            com.meituan.android.aurora.AuroraLauncher.getInstance().abandon();
            return;
        } else if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent == null) {
                com.meituan.android.aurora.AuroraLauncher.getInstance().abandon();
                KgaLogger.logInfo("raptor_cold", "MainMSCActivity onCreate null intent abandon");
                return;
            }
            String action = intent.getAction();
            if (intent.hasCategory("android.intent.category.LAUNCHER") && "android.intent.action.MAIN".equals(action)) {
                com.meituan.android.aurora.AuroraLauncher.getInstance().abandon();
                KgaLogger.logInfo("raptor_cold", "MainMSCActivity onCreate launch from desktop abandon");
                finish();
                return;
            }
        }


        ColdStartTracker.getInstance().trackLog("home_mmp_create_end");

        // The listener records home_view_apper at the first pre-draw of the loading background and
        // then detaches.
        FrameLayout layout = findViewById(R.id.msc_loading_bg);
        layout.getViewTreeObserver().addOnPreDrawListener(new MainPreDrawListener(layout));

        // Leave fullscreen mode so the status bar is shown
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags = attrs.flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(attrs);
        applyStatusBarStyle();

        ThreadUtils.postToMain(new com.meituan.passport.onekeylogin.ActionRunnable(this, 1));
        pauseWebView = CIPStorageCenter.instance(this, "kga_config").getBoolean("pause_webView", false);
        ColdStartTracker.getInstance().trackLog("home_create_end");
        // Runs last, so even a completed setup is torn down when the task id is -1; onPostCreate
        // repeats the same check.
        checkTaskAvailable(this, methodName);
    }

    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MainMscActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7844719)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7844719);
            return;
        }
        super.onDestroy();
        // The hash code lets this line be paired with the home_create and onStop log lines of the
        // same instance.
        KgaLogger.logInfo("raptor_cold", "MainMSCActivity onDestroy" + " hashCode:" + hashCode());
    }

    // Overridden to suppress the base implementation; only the patch hook remains
    @Override
    public final void reportOpenSeq(long time, int code) {
        Object[] objArr = new Object[2];
        objArr[0] = Long.valueOf(time);
        objArr[1] = code;
        ChangeQuickRedirect changeQuickRedirect = MainMscActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8720302)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8720302);
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        Object[] objArr = new Object[1];
        objArr[0] = intent;
        ChangeQuickRedirect changeQuickRedirect = MainMscActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9908254)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9908254);
            return;
        }
        super.onNewIntent(intent);
        KgaLogger.logInfo("MainMSCActivity", "onNewIntent --------" + hashCode());
        // setIntent makes later getIntent calls return this new intent rather than the one that
        // first started the activity.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MainMscActivity.changeQuickRedirect;
        String methodName = "onPause";
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12540125)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12540125);
            return;
        }
        // When pause_webView is on, the current page, if any, is hidden (STATE_HIDE) after the base pause.
        // Exceptions from either step are swallowed. The task check then may kill the process or
        // finish the activity.
        try {
            super.onPause();
            if (pauseWebView) {
                MSCPage page = containerController.getPageManager().getTopPage();
                if (page != null) {
                    page.setState(MSCPage.STATE_HIDE);
                }
            }
        } catch (Exception e) {
            // The task check runs only when something above threw; with a valid task the exception
            // is swallowed without logging.
            if (!checkTaskAvailable(this, methodName)) {
                KgaLogger.logError("MainMSCActivity", "onPause异常，taskId == -1");
            }
        }
    }

    @Override
    public final void onPostCreate(@Nullable Bundle savedInstanceState) {
        Object[] objArr = new Object[1];
        objArr[0] = savedInstanceState;
        ChangeQuickRedirect changeQuickRedirect = MainMscActivity.changeQuickRedirect;
        String methodName = "onPostCreate";
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4684852)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4684852);
            return;
        }
        super.onPostCreate(savedInstanceState);
        // Repeats onCreate's task check after the base post-create step; with task id -1 the
        // activity is finished or the process killed, and the end message below is still logged
        // only in the finish case.
        checkTaskAvailable(this, methodName);
        KgaLogger.logInfo("MainMSCActivity", "onPostCreate end");
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        Object[] objArr = new Object[3];
        objArr[0] = requestCode;
        objArr[1] = permissions;
        objArr[2] = grantResults;
        ChangeQuickRedirect changeQuickRedirect = MainMscActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4227629)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4227629);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // a request that the popup policy let through starts its two-day window
        PermissionHelper.onActivityPermissionsResult(this, requestCode, permissions, grantResults);
        // Each permission is paired with the result at the same index; only granted ones are
        // recorded through PreferenceUtils, so a denial writes nothing and leaves any stored value
        // as it was. PermissionHook runs after these writes.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                PreferenceUtils.putBoolean(this, permission);
            }
        }
        PermissionHook.afterPermissionResult(this);
    }

    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MainMscActivity.changeQuickRedirect;
        String methodName = "onResume";
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11958794)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11958794);
            return;
        }
        // If the base onResume throws, the exception is swallowed: with task id -1 the method logs
        // and returns without the home_resume mark, while with a valid task it still records
        // home_resume.
        try {
            super.onResume();
        } catch (Exception e) {
            if (!checkTaskAvailable(this, methodName)) {
                KgaLogger.logError("MainMSCActivity", "onResume异常，taskId == -1");
                return;
            }
        }
        ColdStartTracker.getInstance().trackLog("home_resume");
    }

    @Override
    public final void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MainMscActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12966306)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12966306);
            return;
        }
        super.onStart();
    }

    @Override
    public final void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = MainMscActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8292144)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8292144);
            return;
        }
        super.onStop();
        // The launcher is abandoned on every stop, not only when the activity finishes; the hash
        // code tags the log line.
        com.meituan.android.aurora.AuroraLauncher.getInstance().abandon();
        KgaLogger.logInfo("raptor_cold", "MainMSCActivity onStop abandon" + "---" + hashCode());
    }

    @Override
    public final void onWindowFocusChanged(boolean z) {
        Object[] objArr = new Object[1];
        // The boolean is boxed as a Byte 1 or 0 for the patch arguments.
        objArr[0] = Byte.valueOf(z ? (byte) 1 : (byte) 0);
        ChangeQuickRedirect changeQuickRedirect = MainMscActivity.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11726626)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11726626);
            return;
        }
        super.onWindowFocusChanged(z);
        // Each focus gain while KgaApplication.policyAccepted is false records and reports the
        // home_finish launch step and logs the same mark; with the flag true nothing is recorded,
        // and losing focus never records.
        if (z) {
            if (!KgaApplication.policyAccepted) {
                com.meituan.metrics.speedmeter.SpeedMeter.getLaunchMeter().recordStep("home_finish").report();
                ColdStartTracker.getInstance().trackLog("home_finish");
            }
        }
    }
}
