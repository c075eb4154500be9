/*
 * Entry screen that decides whether the privacy dialog is needed, opens the mini program through a
 * scheme intent and closes itself once the home page reports that it has started. onCreate reads
 * showPolicyDialog from the homepage_passport store. If the flag is set, it hands a
 * PrivacyDialogCallback to the dialog, and that callback later calls openMiniProgram or finish. A
 * local broadcast receiver waits for com.kga.homepage.start, unregisters itself, sets
 * isHomeStarted and finishes. onDestroy unregisters only when that has not happened, and finish
 * turns off the ProcessWebviewHelper that onCreate turned on.
 */
package com.sankuai.kga.splash;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.sankuai.kga.ProcessWebviewHelper;
import com.sankuai.kga.privacydialog.PrivacyDialogManager;

public class SplashActivity extends AppCompatActivity {

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(2430315861037596002L);
    }

    /*首页启动广播的接收器*/
    public BroadcastReceiver homeReceiver;
    /*是否已收到首页启动广播，收到时接收器已注销*/
    public boolean isHomeStarted;

    public SplashActivity() {
        this.isHomeStarted = false;
    }

    /**
     * 通过scheme启动小程序
     */
    public final void openMiniProgram() {
        Intent intent = new Intent();
        intent.setData(Uri.parse("kangarooa://app.example/msc?appId=YOUR_MSC_APP_ID"));
        // Limiting the intent to this package means only this app's activities can resolve the
        // scheme.
        intent.setPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // From API 35 the no-animation transition is passed as ActivityOptions with 0 enter and 0
        // exit animations; below that, overridePendingTransition(0, 0) after startActivity gives
        // the same result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            try {
                // 尝试使用 SDK 35 的新方式
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // Any exception from building or using the options falls back to a plain start.
                startActivity(intent, ActivityOptions.makeCustomAnimation(this, 0, 0).toBundle());
            } catch (Exception e) {
                // 降级方案
                startActivity(intent);
            }
        } else {
            // 低版本使用旧方法
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public final void finish() {
        // Disabled before super.finish, so it is turned off whether finish comes from a refusal or
        // from the home broadcast.
        ProcessWebviewHelper.getInstance().setEnabled(false);
        super.finish();
    }

    /**
     * 根据缓存信息判断是否需要弹隐私弹窗：需要则弹窗，同意后进入首页；不需要则直接进入首页
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        hideNavigationBar(this);
        // The default of true means that with nothing stored, on a first launch, the dialog is
        // always shown.
        CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(this, "homepage_passport", 2);
        boolean needPrivacyDialog = cipStorageCenter.getBoolean("showPolicyDialog", true);
        // 需要弹窗
        if (needPrivacyDialog) {
            // The Aurora launcher is abandoned only while the dialog is pending; on the other
            // branch it keeps running.
            com.meituan.android.aurora.AuroraLauncher.getInstance().abandon();
            PrivacyDialogManager.showPrivacyDialog(this, new PrivacyDialogCallback(this, cipStorageCenter));
        } else {
            // 不需要弹窗，直接进入首页
            openMiniProgram();
        }

        // Registered after the dialog or the mini program has been started, in the same onCreate.
        homeReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if (intent != null && "com.kga.homepage.start".equals(intent.getAction())) {
                    // Removing itself here before setting isHomeStarted is what lets onDestroy
                    // skip a second unregister.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(homeReceiver);
                    isHomeStarted = true;
                    finish();
                }
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(homeReceiver, new IntentFilter("com.kga.homepage.start"));

        ProcessWebviewHelper.getInstance().setEnabled(true);

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Skipped once the receiver has already unregistered itself on the home broadcast.
        if (!isHomeStarted) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(homeReceiver);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 让布局延伸到状态栏区域
     * @param currentActivity 当前的Activity
     */
    private static void hideNavigationBar(Activity currentActivity) {
        // 对特定机型的适配
        boolean isSpecialDevice = Build.VERSION.SDK_INT == Build.VERSION_CODES.M
                && (Build.BRAND.equals("Xiaomi") || Build.BRAND.equals("Meizu"));
        // Skipped below API 23 and on API 23 Xiaomi or Meizu devices. The two flags are ORed into
        // the current visibility, so flags that are already set stay set.
        if (!isSpecialDevice && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && currentActivity.getWindow() != null) {
            View decorView = currentActivity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(
                    decorView.getSystemUiVisibility()
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
        }
    }
}
