/*
 * Throttles Wi-Fi scans and, when a scan finishes, refreshes the shared scan results in
 * WifiInfoProvider and WifiScanUpdater. requestScan runs on BackgroundExecutor and stops early if
 * there is no Wi-Fi manager, if its own receiver is still registered, or if the last scan is
 * inside the configured interval. Otherwise it registers scanResultReceiver only when
 * WifiInfoProvider has no receiver of its own, starts a scan and records the time. The receiver
 * also works on the executor: it refreshes the results unless WifiInfoProvider is handling them,
 * then unregisters. receiverRegistered and lastScanTime are shared by these tasks, and
 * updateScanTime resets the throttle clock.
 */
package com.meituan.android.common.locate.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.android.common.locate.reporter.FingerprintReporterSwitch;
import com.meituan.android.common.locate.util.BackgroundExecutor;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.wifi.WifiScanUpdater;
import com.meituan.android.privacy.interfaces.MtWifiManager;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class FingerprintRefreshProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Volatile, so the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    public volatile static FingerprintRefreshProvider instance = null;

    public Context context;

    public MtWifiManager wifiManager;

    /**
     * True from the moment requestScan registers scanResultReceiver until unregisterScanReceiver
     * runs; while it is true, requestScan starts no new scan.
     */
    public boolean receiverRegistered;

    /**
     * elapsedRealtime in milliseconds of the last scan attempt or updateScanTime call. It starts
     * at 0, so the first check measures the interval against the time since boot.
     */
    public long lastScanTime;

    public BroadcastReceiver scanResultReceiver;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-4501548993453432340L);
    }

    public static FingerprintRefreshProvider getInstance() {
        // When a patch redirect is installed for this method, the call goes to it and the body
        // below is skipped; each method here follows this pattern.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8410603)) {
            return (FingerprintRefreshProvider) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8410603);
        }
        if (instance == null) {
            synchronized (FingerprintRefreshProvider.class) {
                if (instance == null) {
                    instance = new FingerprintRefreshProvider();
                }
            }
        }
        return instance;
    }

    public FingerprintRefreshProvider() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9596229)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9596229);
            return;
        }
        scanResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                                boolean isSuccess = true;
                                // Before API 23 (M) there is no EXTRA_RESULTS_UPDATED, so the scan
                                // counts as successful; from M on, a missing extra counts as
                                // failed.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    isSuccess = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false);
                                }
                                Logger.log(" FingerprintRefreshProvider::onReceive Action: " + intent.getAction() + " isSuccess：" + isSuccess, 3);
                                // Only refresh here when WifiInfoProvider is not handling scan results itself
                                if (isSuccess && wifiManager != null && !WifiInfoProvider.getInstance(FingerprintRefreshProvider.this.context).isScanReceiverRegistered()) {
                                    wifiManager.getConnectionInfo();
                                    WifiInfoProvider.getInstance(context).refreshScanResults();
                                    WifiScanUpdater.updateWifis(WifiInfoProvider.getInstance(context).getScanResults());
                                }
                                // Runs whether or not the results were used. It does nothing when
                                // receiverRegistered is already false.
                                FingerprintRefreshProvider.unregisterScanReceiver(FingerprintRefreshProvider.this);
                            }
                        }
                    });
                } else {
                    Logger.log(" FingerprintRefreshProvider::onReceive Action: intent may null", 3);
                }
            }
        };
        // With no application context, context and wifiManager stay null; requestScan then returns
        // at once, and unregisterScanReceiver skips the unregister call.
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        this.context = context;
        this.wifiManager = Privacy.createWifiManager(context, "pt-0000000000000000");
    }

    /**
     * isSuccess is only logged; the time is recorded either way.
     */
    public final void updateScanTime(final boolean isSuccess) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8111497)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8111497);
            return;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                lastScanTime = SystemClock.elapsedRealtime();
                LogUtils.log(" FingerprintRefreshProvider::updateScanTime isSuccess:" + isSuccess + " is WifiInfoProvider");
            }
        });
    }

    public final void requestScan() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14700322)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14700322);
            return;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // A null wifiManager also means context was never set, so requestScanListener
                // below never runs with a null context.
                if (wifiManager == null) {
                    return;
                }
                if (receiverRegistered) {
                    return;
                }
                // The interval comes in seconds and is scaled to milliseconds. With 30 it becomes
                // 30000 ms: an elapsed time of 20000 ms returns here, and 31000 ms goes on to
                // scan.
                long scanTime = SystemClock.elapsedRealtime() - lastScanTime;
                long fingerprintWifiRefreshInterval = FingerprintReporterSwitch.getInstance().fingerprintWifiRefreshInterval;
                if (scanTime <= fingerprintWifiRefreshInterval * 1000) {
                    LogUtils.log(" FingerprintRefresh::scantime:" + scanTime + " fingerprintWifiRefreshInterval:" + fingerprintWifiRefreshInterval);
                    return;
                }
                boolean isScanReceiverRegistered = WifiInfoProvider.getInstance(context).isScanReceiverRegistered();
                // If WifiInfoProvider already listens, no receiver is registered and
                // receiverRegistered stays false. The scan still starts, and only the interval
                // check limits the next request.
                if (!isScanReceiverRegistered) {
                    receiverRegistered = true;
                    FingerprintRefreshProvider.this.requestScanListener();
                }
                boolean isSuccess = wifiManager.startScan();
                // Set even when startScan fails, so a failed attempt also waits out the full
                // interval.
                lastScanTime = SystemClock.elapsedRealtime();
                if (!isSuccess) {
                    // Drops the receiver right away so receiverRegistered does not stay true and
                    // block every later request.
                    FingerprintRefreshProvider.unregisterScanReceiver(FingerprintRefreshProvider.this);
                }
                LogUtils.log(" FingerprintRefresh::updateScanTime isSuccess:" + isSuccess);
            }
        });
    }

    private void requestScanListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2711671)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2711671);
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        context.registerReceiver(scanResultReceiver, filter);
    }

    /**
     * Clears the flag before unregistering, so a second call does nothing. A provider that never
     * got a context only has its flag reset.
     */
    public static void unregisterScanReceiver(FingerprintRefreshProvider fingerprintRefreshProvider) {
        if (PatchProxy.isSupport(new Object[0], fingerprintRefreshProvider, changeQuickRedirect, 7207410)) {
            PatchProxy.accessDispatch(new Object[0], fingerprintRefreshProvider, changeQuickRedirect, 7207410);
            return;
        }
        if (fingerprintRefreshProvider.receiverRegistered) {
            fingerprintRefreshProvider.receiverRegistered = false;
            if (fingerprintRefreshProvider.context != null) {
                fingerprintRefreshProvider.context.unregisterReceiver(fingerprintRefreshProvider.scanResultReceiver);
            }
        }
    }
}
