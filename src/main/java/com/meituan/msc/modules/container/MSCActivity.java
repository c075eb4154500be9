package com.meituan.msc.modules.container;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.meituan.msc.common.executor.DelayedExecutor;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * Container activity of a mini-program. It owns the ContainerController that loads the app's packages,
 * runs its launch and shows its pages; subclasses hook the first render (onPageFirstRender) and
 * the open-sequence report (reportOpenSeq).
 */
public class MSCActivity extends AppCompatActivity implements ActivityContainer {
    /** Controller of this container. */
    public ContainerController containerController;
    /** Set when the container quits before launching (e.g. no app to open); onCreate then stops. */
    public boolean quitBeforeLaunch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        containerController = new ContainerController(this, this);
        quitBeforeLaunch = !containerController.onCreate(savedInstanceState);
        if (quitBeforeLaunch) {
            MSCLogger.info("MSCActivity", "quit before launch");
            finish();
        }
    }

    /** Whether a launch error is shown as a toast instead of the error view. */
    public boolean isToastOnLaunchError() {
        return false;
    }

    /** Applies the status bar look of the container: drawn by the app, transparent. */
    public void applyStatusBarStyle() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /** Version of the running mini-program, empty before its meta info is loaded. */
    public String getAppVersion() {
        return containerController == null ? "" : containerController.getAppVersion();
    }

    /** App id of this container. */
    public String getAppId() {
        return containerController == null ? null : containerController.appId;
    }

    /** First render of the container's first page (the controller has hidden the loading view already). */
    public synchronized void onPageFirstRender(String tag, HashMap<String, Object> params) {
        MSCLogger.info("MSCActivity", "onPageFirstRender", tag, params);
    }

    /** Reports the open sequence of this launch with its time and reason. */
    public void reportOpenSeq(long time, int reason) {
        if (containerController != null) {
            DelayedExecutor.execute(new OpenSeqReportTask(containerController, time, reason));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (containerController != null) {
            containerController.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (containerController != null) {
            containerController.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (containerController != null) {
            containerController.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (containerController != null && containerController.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (containerController != null) {
            containerController.onActivityResult(requestCode, resultCode, data);
        }
    }

    // ActivityContainer

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getPageUrl() {
        return containerController == null ? null : containerController.currentPagePathLocal;
    }

    @Override
    public String getPagePath() {
        return containerController == null ? null : containerController.currentPagePathLocal;
    }

    @Override
    public boolean isFirstPage() {
        return isTaskRoot();
    }

    @Override
    public void setupViews() {
    }

    @Override
    public void onPageReady() {
    }

    @Override
    public void onPageShow() {
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public String getPageId() {
        return String.valueOf(hashCode());
    }

    @Override
    public String getPageTitle() {
        return String.valueOf(getTitle());
    }

    @Override
    public Map<String, String> getExtraParams() {
        return new HashMap<>();
    }

    @Override
    public View getRootView() {
        return getWindow().getDecorView();
    }

    @Override
    public boolean isHidden() {
        return false;
    }

    @Override
    public Intent createIntent(@NonNull String action, @Nullable Bundle params) {
        Intent intent = new Intent(action);
        if (params != null) {
            intent.putExtras(params);
        }
        return intent;
    }

    @Override
    public void customErrorViewLayout(View errorView) {
    }

    @Override
    public void onLaunchFailed() {
        MSCLogger.info("MSCActivity", "launch failed", getAppId());
    }

    @Override
    public void attachContentView(ViewGroup root) {
        setContentView(root);
    }

    @Override
    public void refresh() {
    }

    @Override
    public boolean isTabBarVisible() {
        return false;
    }

    @Override
    public int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    @Override
    public boolean isRootPage() {
        return isTaskRoot();
    }

    @Override
    public boolean isTransparent() {
        return false;
    }

    @Override
    public boolean isTitleBarHidden() {
        return true;
    }
}
