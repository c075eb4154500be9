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
 * Container activity of a mini-program. It owns the ContainerController (c_3) that loads the app's
 * packages, runs its launch and shows its pages; subclasses hook the first render (V) and the
 * open-sequence report (W).
 */
public class MSCActivity extends AppCompatActivity implements ActivityContainer {
    /** Controller of this container. */
    public ContainerController c_3;
    /** Set when the container quits before launching (e.g. no app to open); onCreate then stops. */
    public boolean d_3;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c_3 = new ContainerController(this, this);
        d_3 = !c_3.onCreate(savedInstanceState);
        if (d_3) {
            MSCLogger.info("MSCActivity", "quit before launch");
            finish();
        }
    }

    /** Whether a launch error is shown as a toast instead of the error view. */
    public boolean E() {
        return false;
    }

    /** Applies the status bar look of the container: drawn by the app, transparent. */
    public void F() {
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /** Version of the running mini-program, empty before its meta info is loaded. */
    public String Q() {
        return c_3 == null ? "" : c_3.getAppVersion();
    }

    /** App id of this container. */
    public String a() {
        return c_3 == null ? null : c_3.appId;
    }

    /** First render of the container's first page (the controller has hidden the loading view already). */
    public synchronized void V(String tag, HashMap<String, Object> params) {
        MSCLogger.info("MSCActivity", "onPageFirstRender", tag, params);
    }

    /** Reports the open sequence of this launch with its time and reason. */
    public void W(long time, int reason) {
        if (c_3 != null) {
            DelayedExecutor.execute(new OpenSeqReportTask(c_3, time, reason));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (c_3 != null) {
            c_3.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (c_3 != null) {
            c_3.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (c_3 != null) {
            c_3.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        if (c_3 != null && c_3.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (c_3 != null) {
            c_3.onActivityResult(requestCode, resultCode, data);
        }
    }

    // ActivityContainer

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getPageUrl() {
        return c_3 == null ? null : c_3.currentPagePathLocal;
    }

    @Override
    public String getPagePath() {
        return c_3 == null ? null : c_3.currentPagePathLocal;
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
        MSCLogger.info("MSCActivity", "launch failed", a());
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
