/*
 * Extends MainMscActivity with lifecycle-driven HealthCheckManager calls and, on OPPO devices, a
 * navigation bar colored #f5f6fa. The only state the overrides share is skipNextResume. The
 * constructor sets it and the first onResume clears it, so the resume that follows creation starts
 * no check, while later resumes do.
 */
package com.sankuai.kga;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.perf.HealthCheckManager;

/**
 * Controls HealthCheckManager while alive. It registers the manager on create and starts a check
 * on every resume except the first. It cancels the timeout on pause and destroy, then unregisters
 * the manager on destroy.
 */
public class KgaMainMSCActivity extends MainMscActivity {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(111835514449079018L);
    }
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Object[] args = {savedInstanceState};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6052033)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6052033);
            return;
        }
        // super.onCreate runs before the manager is registered and before the window is touched.
        super.onCreate(savedInstanceState);

        HealthCheckManager.getInstance().register();

        if (isOppoDevice()) {
            Window window = getWindow();
            // The flag is needed for setNavigationBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.parseColor("#f5f6fa"));
        }
    }

    /**
     * 是否是 oppo 设备
     */
    private boolean isOppoDevice() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12893017)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12893017);
        }

        // Case-insensitive substring match on BRAND, then on MANUFACTURER. For example, BRAND
        // "OPPO" lowercases to "oppo" and matches. A null field is skipped, and no match in either
        // field gives false.
        if (Build.BRAND != null && Build.BRAND.toLowerCase().contains("oppo")) {
            return true;
        }

        if (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains("oppo")) {
            return true;
        }

        return false;
    }

    @Override
    public final void onDestroy() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14110584)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14110584);
            return;
        }

        super.onDestroy();
        // The timeout is cancelled before unregistering, and only after the superclass has
        // finished its own destroy.
        HealthCheckManager.getInstance().cancelTimeout();
        HealthCheckManager.getInstance().unregister();
    }

    @Override
    public final void onPause() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 4651499)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 4651499);
            return;
        }

        super.onPause();
        HealthCheckManager.getInstance().cancelTimeout();
    }

    @Override
    public final void onResume() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14854637)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14854637);
            return;
        }

        super.onResume();
        // Each new instance starts with the flag true, so a recreated activity also skips its own
        // first resume.
        if (skipNextResume) {
            skipNextResume = false;
        } else {
            HealthCheckManager.getInstance().startHealthCheck(this);
        }
    }

    public boolean skipNextResume;

    public KgaMainMSCActivity() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2640089)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2640089);
            return;
        }
        skipNextResume = true;
    }
}
