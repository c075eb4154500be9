/*
 * Reports the real outcome of the last recorded install attempt once, after the app runs again.
 * run first constructs an UpgradeConfig so that the static enableAddMonitor flag reflects the
 * cached or live "upgrade_config" before it is read. It then parses the stored
 * "key_last_install_info" record and classifies the running version against it into a result code.
 * That code is sent as a "DDUpdateRealInstall" event through UpgradeReporter. Parse errors are
 * silently ignored.
 */
package com.meituan.android.upgrade;

import android.text.TextUtils;

import com.meituan.android.upgrade.report.UpgradeReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Objects;

/**
 * 安装后应用结果上报
 */
public final class InstallReporter implements Runnable {
    public final UpgradeManager upgradeManager;

    public InstallReporter(UpgradeManager manager) {
        this.upgradeManager = manager;
    }

    @Override
    public void run() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = UpgradeConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6193662)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6193662);
        } else {
            // The object itself is discarded. Construction registers the config listener and
            // applies any cached config to the static flags as side effects.
            new UpgradeConfig();
        }
        UpgradeManager manager = this.upgradeManager;
        Objects.requireNonNull(manager);
        Object[] monitorArgs = new Object[0];
        ChangeQuickRedirect changeQuickRedirect3 = UpgradeManager.changeQuickRedirect;
        // A registered patch replaces the whole reporting step, including the enableAddMonitor
        // check.
        if (PatchProxy.isSupport(monitorArgs, manager, changeQuickRedirect3, 4254470)) {
            PatchProxy.accessDispatch(monitorArgs, manager, changeQuickRedirect3, 4254470);
        } else if (UpgradeConfig.enableAddMonitor) {
            try {
                //格式: 目标版本号-安装时间-原版本号-是否商店升级
                String installInfo = manager.getStorage().getString("key_last_install_info", "");
                if (!TextUtils.isEmpty(installInfo)) {
                    String[] parts = installInfo.split("-");
                    // A record that does not split into exactly four fields is neither reported
                    // nor removed. A number that fails to parse throws and also leaves it in
                    // storage.
                    if (parts.length == 4) {
                        long targetVersionCode = Long.parseLong(parts[0]);
                        long installTime = Long.parseLong(parts[1]);
                        long originVersionCode = Long.parseLong(parts[2]);
                        String storeUpgrade = parts[3];
                        // 3600000 ms is one hour. An install at T checked at T+50 min gives true,
                        // and at T+61 min gives false.
                        boolean withinHour = System.currentTimeMillis() - installTime <= 3600000L;
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("originVersionCode", originVersionCode);
                        map.put("storeUpgrade", storeUpgrade);
                        long currentVersionCode = manager.currentVersionCode;
                        // The original version is checked first. Result 4 means still on the
                        // original version, 0/1 means on the target version within or after the
                        // hour, and 2/3 means on any other version within or after the hour.
                        if (currentVersionCode == originVersionCode) {
                            map.put("result", 4);
                        } else if (currentVersionCode == targetVersionCode) {
                            map.put("result", withinHour ? 0 : 1);
                        } else {
                            map.put("result", withinHour ? 2 : 3);
                        }
                        UpgradeReporter.getInstance().report("DDUpdateRealInstall", 1L, map);
                        // Removal follows a successful report call, so each well-formed record is
                        // reported at most once. An exception before this line keeps the record
                        // for a later run.
                        manager.getStorage().remove("key_last_install_info");
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
