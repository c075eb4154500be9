/*
 * Runs classic Bluetooth discovery on its own looper thread and keeps a bounded queue of named
 * devices found, stored as BeaconInfo entries. startScan posts a task to that thread, which
 * registers the ACTION_FOUND receiver and starts discovery. Each broadcast is reposted to the same
 * handler, where onDeviceFound filters and stores the device. stopScan undoes the scan after a
 * configured delay, and getBeacons returns a deduplicated copy sorted strongest first. The atomic
 * scanning flag is shared by callers and the handler thread, and it guards against starting or
 * stopping twice.
 */
package com.meituan.android.common.locate.ble;

import android.Manifest;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.meituan.android.common.locate.platform.babel.BabelReporter;
import com.meituan.android.common.locate.platform.logs.Logger;
import com.meituan.android.common.locate.provider.BeaconInfo;
import com.meituan.android.common.locate.provider.AppContext;
import com.meituan.android.common.locate.reporter.ReporterRegistry;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.common.locate.util.PermissionUtil;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.Privacy;
import com.meituan.android.paladin.PaladinReporter;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * BLE 扫描和存储
 */

public final class BleBeaconScanner {
    static {
        PaladinReporter.reportId(1078979219748149686L);
    }
    /**
     * Checked only on Android 12 (S) and later, both before discovery starts and before it is
     * cancelled.
     */
    public static final String[] permissions = {Manifest.permission.BLUETOOTH_SCAN};
    /**
     * Volatile, so the double-checked locking in getInstance publishes a fully built scanner.
     */
    public static volatile BleBeaconScanner instance = null;

    public Context context;
    public MtBluetoothAdapter bluetoothAdapter;

    /**
     * Becomes true only once the receiver is registered and discovery has started. It is cleared
     * by the delayed stop task or by a failed permission check.
     */
    public AtomicBoolean scanning = new AtomicBoolean(false);

    // 缓存
    public LinkedBlockingDeque<BeaconInfo> beacons;
    public com.sankuai.meituan.mapfoundation.threadcenter.LooperThread scanThread;
    /**
     * Bound to scanThread's looper, so start, stop and device handling run one at a time on that
     * thread. It stays null when no application context existed at construction.
     */
    public Handler handler;
    // 扫描
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                if (handler == null) {
                    return;
                }

                // Found devices are handled on the scan thread rather than the thread that
                // delivered the broadcast, so all writes to the deque stay on one thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        BleBeaconScanner.this.onDeviceFound(intent);
                    }
                });
            }
        }
    };

    public BleBeaconScanner() {
        beacons = new LinkedBlockingDeque<BeaconInfo>();
        Context appContext = AppContext.getContext();
        // Without an application context, the constructor returns early and leaves context,
        // adapter, thread and handler null.
        if (appContext == null) {
            return;
        }
        this.context = appContext;
        bluetoothAdapter = Privacy.createBluetoothAdapter("YOUR_PRIVACY_TOKEN");
        if (scanThread == null) {
            scanThread = new com.sankuai.meituan.mapfoundation.threadcenter.LooperThread("loc_bluetooth_scan_thread");
        }
        // A newly created thread is never alive, so on first construction the thread starts and
        // the handler is attached to its looper.
        if (!scanThread.isAlive()) {
            scanThread.start();
            if (handler == null) {
                handler = new Handler(scanThread.getThreadLooper());
            }
        }
    }


    public static BleBeaconScanner getInstance() {
        if (instance == null) {
            synchronized (BleBeaconScanner.class) {
                if (instance == null) {
                    instance = new BleBeaconScanner();
                }
            }
        }
        return instance;
    }

    /**
     * 开启扫描
     */
    public final void startScan() {

        // The config switch is checked first, then the flag, then the adapter state, so a disabled
        // or off adapter never posts work.
        if (!ReporterRegistry.getInstance(this.context).isBleScanEnabled()) {
            return;
        }
        if (scanning.get()) {
            return;
        }
        if (context == null || bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            scanning.set(false);
            return;
        }
        if (!scanThread.isAlive()) {
            scanThread.start();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again here because several startScan calls can queue tasks before the
                // first one sets the flag; since tasks run one after another, only the first
                // registers.
                if (scanning.get() || context == null) {
                    return;
                }
                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                    String exceptionInfoStr = "none";
                    // stays false below Android 12, where no runtime check is made
                    boolean hasPermission = false;
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                                && !(hasPermission = PermissionUtil.hasPermissions(context, permissions))) {
                            // On S and later, a missing permission leaves the flag false and
                            // registers nothing.
                            scanning.set(false);
                        } else {
                            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
                            // The receiver is registered before discovery starts, so no
                            // ACTION_FOUND broadcast is missed. The flag turns true only after
                            // both steps succeed.
                            context.registerReceiver(receiver, filter);
                            bluetoothAdapter.startDiscovery();
                            scanning.set(true);
                        }
                    } catch (Exception e) {
                        // After any failure the receiver is unregistered again and the flag stays
                        // false, so a later startScan can retry. The inner catch handles the case
                        // where registration itself was what failed.
                        exceptionInfoStr = e.getLocalizedMessage();
                        try {
                            context.unregisterReceiver(receiver);
                        } catch (Exception unregisterException) {
                            Logger.log("unregister blue Receiver e:" + unregisterException.getLocalizedMessage(), 3);
                        }
                    }
                    // The report goes out whether or not the start succeeded. exceptionInfo is
                    // "none" when no exception occurred.
                    ReporterRegistry reporterRegistry = ReporterRegistry.getInstance(context);
                    if (reporterRegistry.bleScanReportEnabled) {
                        ConcurrentHashMap<String, String> params = new ConcurrentHashMap<>();
                        params.put("hasPer", String.valueOf(hasPermission));
                        params.put("exceptionInfo", exceptionInfoStr);
                        params.put("logType", "blueScan");
                        BabelReporter.report(params);
                    }
                }
            }
        });
    }

    /**
     * 停止扫描
     */
    public final void stopScan() {
        if (!scanning.get()) {
            return;
        }
        // Discovery keeps running for the configured delay after a stop request. The task checks
        // the flag again, because the scan may already have ended by the time it runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (scanning.get()) {
                    try {
                        context.unregisterReceiver(receiver);
                    } catch (Exception exception) {
                        Logger.log("unregister blue Receiver e:" + exception.getLocalizedMessage(), 3);
                    }
                    // Without the permission, cancelDiscovery is skipped, but the flag is still
                    // cleared.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (!PermissionUtil.hasPermissions(context, permissions)) {
                            scanning.set(false);
                            return;
                        }
                    }
                    bluetoothAdapter.cancelDiscovery();
                    scanning.set(false);
                }
            }
        }, ReporterRegistry.getInstance(this.context).getBleScanStopDelay());
    }

    /**
     * Copies the deque into a HashSet, which drops duplicates as judged by BeaconInfo equality,
     * then sorts the rest strongest first. The result is always a new list, and it is empty when
     * nothing is stored.
     */
    public final synchronized List<BeaconInfo> getBeacons() {
        List<BeaconInfo> ret = new ArrayList<BeaconInfo>();
        if (beacons != null && !beacons.isEmpty()) {
            Set<BeaconInfo> set = new HashSet<BeaconInfo>(beacons);
            List<BeaconInfo> tmp = new ArrayList<BeaconInfo>(set);
            Collections.sort(tmp, new BeaconComparator());
            ret.addAll(tmp);
        }
        return ret;
    }
    private final void onDeviceFound(Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device != null) {
            // A missing extra gives Short.MIN_VALUE (-32768), which still passes the check below;
            // positive values are rejected.
            short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
            if (rssi <= 0) {
                String mac = device.getAddress();
                String name = "";
                // If name lookup throws, name stays empty and the device is dropped, as is any
                // device without a name.
                try {
                    name = device.getName();
                } catch (Throwable e) {
                    LogUtils.log(e);
                }
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                BluetoothClass c = device.getBluetoothClass();
                // Devices that report no BluetoothClass are stored as UNCATEGORIZED.
                int deviceType = BluetoothClass.Device.Major.UNCATEGORIZED;
                if (c != null) {
                    deviceType = c.getMajorDeviceClass();
                }
                BeaconInfo info = new BeaconInfo(BeaconInfo.Type.BLUETOOTH, System.currentTimeMillis(),
                        mac, null, -1, -1, -1, rssi, "", name, "", null, null, null, false);
                info.setDeviceType(deviceType);
                beacons.add(info);
                // Oldest entries are removed from the head until the size fits the STORE limit,
                // which is read again on each pass. For example, with a limit of 50, the 51st add
                // evicts the first entry stored.
                while (beacons.size() > ReporterRegistry.getInstance(context).getBleMaxCount(BleScanManager.BleSource.STORE)) {
                    beacons.removeFirst();
                }
            }
        }
    }


}
