/*
 * Handles the version-check response and decides whether to install, show the upgrade dialog or do
 * nothing. A valid response is stored on the UpgradeManager, and its forceupdate is rewritten
 * according to the network limit before logging. When autoUpgrade is set, a chain of gates decides
 * showUpgrade: notify count, notify interval, version free period, ignored or already-downloaded
 * package, Wi-Fi limit, peak period and gray interval. Each step first lets a PatchProxy patch
 * replace it. The optional listener receives onFail for transport errors or empty responses, and
 * onSuccess after any valid one.
 */
package com.meituan.android.upgrade;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.upgrade.ui.UpgradeDialogType;
import com.meituan.android.uptodate.model.VersionInfo;
import com.meituan.android.uptodate.model.VersionInfoBean;
import com.meituan.android.uptodate.util.LogUtils;
import com.meituan.android.uptodate.util.UpdateUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.NetworkUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;

import java.util.Objects;

/**
 * 升级数据查询回调
 */
public final class VersionCheckCallback implements com.sankuai.meituan.retrofit2.Callback<VersionInfoBean> {

    //是否手动升级
    public final boolean isManual;
    //是否自动升级
    public final boolean autoUpgrade;
    public final UpgradeManager upgradeManager;
    public final UpgradeCallback listener;

    /**
     * The only constructor builds an automatic, non-manual check with a null listener. Objects
     * from it therefore never reach the listener calls.
     */
    public VersionCheckCallback(UpgradeManager upgradeManager) {
        this.upgradeManager = upgradeManager;
        isManual = false;
        autoUpgrade = true;
        this.listener = null;
    }


    /**
     * Failures only print the stack trace. The manager's versionInfo keeps its previous value.
     */
    @Override
    public void onFailure(Call<VersionInfoBean> call, Throwable th) {
        th.printStackTrace();
        if (listener != null) {
            new UpgradeException(th);
            listener.onFail();
        }
    }

    @Override
    public void onResponse(Call<VersionInfoBean> call, Response<VersionInfoBean> response) {
        //数据判断
        if (response == null || response.body() == null || response.body().versioninfo == null) {
            // A null response, body or versioninfo stops here without touching the manager's
            // versionInfo.
            if (listener != null) {
                new UpgradeException("server response not valid!");
                listener.onFail();
            }
            return;
        }
        //升级数据
        upgradeManager.versionInfo = response.body().versioninfo;
        // The manager's versionInfo is replaced before any gate runs. Code reading it later sees
        // this response even when nothing is shown.
        upgradeManager.versionInfo.isManual = isManual;

        //根据网络限制确定是否强制升级
        VersionInfo versionInfo = upgradeManager.versionInfo;
        Context context = upgradeManager.context;
        Object[] forceArgs = {versionInfo, context};
        ChangeQuickRedirect forceRedirect = UpdateUtils.changeQuickRedirect;
        int forceUpdate;
        if (PatchProxy.isSupport(forceArgs, null, forceRedirect, 109310)) {
            forceUpdate = ((Boolean) PatchProxy.accessDispatch(forceArgs, null, forceRedirect, 109310))
                    .booleanValue() ? 1 : 0;
        } else if (versionInfo != null && context != null) {
            if (versionInfo.forceupdate == 1) {
                int netLimit = versionInfo.netLimit;
                // && binds tighter than ||, so the force stays when netLimit is 0, or when
                // netLimit is 1 and Wi-Fi is connected. For example, forceupdate 1 with netLimit 2
                // becomes 0.
                if (netLimit == 0 || netLimit == 1 && NetworkUtils.isWifiConnected(context)) {
                    LogUtils.log("realForceUpdate forceupdate=1");
                    forceUpdate = 1;
                } else {
                    forceUpdate = 0;
                }
            } else {
                forceUpdate = 0;
            }
        } else {
            LogUtils.log("check versionInfo or context is null, forceupdate=0");
            forceUpdate = 0;
        }
        // The computed value is written back. A force blocked by the network is then handled by
        // the gates below as an ordinary optional update.
        versionInfo.forceupdate = forceUpdate;

        //打印升级数据
        VersionInfo loggedInfo = upgradeManager.versionInfo;
        Object[] logArgs = {loggedInfo};
        ChangeQuickRedirect logRedirect = LogUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(logArgs, null, logRedirect, 13936948)) {
            PatchProxy.accessDispatch(logArgs, null, logRedirect, 13936948);
        } else {
            LogUtils.log(loggedInfo != null ? loggedInfo.toString() : "versionInfo is null");
        }

        //升级逻辑
        if (autoUpgrade) {
            UpgradeManager manager = upgradeManager;
            VersionInfo info = manager.versionInfo;
            int manual = isManual ? 1 : 0;
            Object[] upgradeArgs = {info, new Byte((byte) manual)};
            ChangeQuickRedirect upgradeRedirect = UpgradeManager.changeQuickRedirect;
            if (PatchProxy.isSupport(upgradeArgs, manager, upgradeRedirect, 192852)) {
                ((Boolean) PatchProxy.accessDispatch(upgradeArgs, manager, upgradeRedirect, 192852)).booleanValue();
            } else if (manager.isValidVersion(info)) {
                // The manager's upgrade routine re-assigns the same info and manual flag that were
                // already set above.
                manager.versionInfo = info;
                manager.versionInfo.isManual = manual != 0;
                //是否需要展示升级
                boolean showUpgrade = false;
                Object[] checkArgs = {info, new Byte((byte) manual)};
                ChangeQuickRedirect checkRedirect = UpgradeManager.changeQuickRedirect;
                // A break check leaves showUpgrade false and skips every remaining gate.
                check:
                {
                    if (PatchProxy.isSupport(checkArgs, manager, checkRedirect, 9604726)) {
                        showUpgrade = (Boolean) PatchProxy.accessDispatch(checkArgs, manager, checkRedirect, 9604726);
                    } else if (manager.isValidVersion(info)) {
                        // Forced or manual checks bypass all throttling and go straight to showing
                        // the upgrade.
                        if (info.forceupdate != 1 && manual == 0) {
                            int notifiedTimes;
                            // The notify-count gate passes when notifyTimes is not positive, when
                            // no count is stored yet, or when the count is below the limit. For
                            // example, notifyTimes 3 with 3 stored falls through and leaves
                            // showUpgrade false.
                            if (info.notifyTimes <= 0
                                    || (notifiedTimes = manager.getStorage().getInteger(manager.getNotifyTimesKey(info), 0)) <= 0
                                    || notifiedTimes < info.notifyTimes) {
                                //提醒间隔(天)
                                if (info.notifyInterval > 0) {
                                    long lastNotifyTime = manager.getStorage().getLong(manager.getLastNotifyTimeKey(info), -1L);
                                    long elapsed = System.currentTimeMillis() - lastNotifyTime;
                                    // Days become milliseconds, so notifyInterval 2 is 172800000
                                    // ms. A notify 1 day ago breaks out, while a missing timestamp
                                    // of -1 never does.
                                    if (lastNotifyTime > 0L && elapsed < info.notifyInterval * 24 * 3600 * 1000) {
                                        break check;
                                    }
                                }
                                //当前版本免打扰时间(天)
                                if (info.notifyFree > 0) {
                                    long existsTime = manager.getStorage().getLong("current_version_exists_time", 0L);
                                    long elapsed = System.currentTimeMillis() - existsTime;
                                    // The prompt is held back while the current version has
                                    // existed fewer than notifyFree days. A stored time of 0
                                    // counts as unknown and holds nothing back.
                                    if (existsTime > 0L && elapsed < info.notifyFree * 24 * 3600 * 1000) {
                                        break check;
                                    }
                                }
                                // switchMarket picks the market or the plain readiness check. If
                                // the version is ignored or its package is already ready, the
                                // outer else sets showUpgrade true without the network, peak and
                                // gray gates.
                                if (!UpdateUtils.isVersionIgnored(manager.context, info.currentVersion)
                                        && (UpgradeConfig.switchMarket ? !manager.isMarketApkReady(manager.context, info)
                                        : !manager.isApkReady(manager.context, info))) {
                                    // netLimit 1 shows only on Wi-Fi and skips the peak and gray
                                    // checks. Any other value shows only outside peak periods and
                                    // outside the gray interval.
                                    if (info.netLimit == 1) {
                                        if (NetworkUtils.isWifiConnected(manager.context)) {
                                            // This throws NullPointerException when
                                            // manager.options is null. That ends onResponse before
                                            // the dialog and before the listener call.
                                            Objects.requireNonNull(manager.options);
                                            showUpgrade = true;
                                        }
                                    } else if (!manager.isInPeakPeriod(info.peakPeriodList)) {
                                        //灰度间隔(小时)
                                        Object[] grayArgs = {info};
                                        ChangeQuickRedirect grayRedirect = UpgradeManager.changeQuickRedirect;
                                        boolean inGrayInterval;
                                        if (PatchProxy.isSupport(grayArgs, manager, grayRedirect, 10376428)) {
                                            inGrayInterval = (Boolean) PatchProxy.accessDispatch(grayArgs, manager,
                                                    grayRedirect, 10376428);
                                        } else if (info.grayInterval > 0) {
                                            try {
                                                Object[] grayInfoArgs = new Object[0];
                                                ChangeQuickRedirect grayInfoRedirect = UpgradeManager.changeQuickRedirect;
                                                String grayInfo;
                                                if (PatchProxy.isSupport(grayInfoArgs, manager, grayInfoRedirect, 12255634)) {
                                                    grayInfo = (String) PatchProxy.accessDispatch(grayInfoArgs, manager,
                                                            grayInfoRedirect, 12255634);
                                                } else {
                                                    grayInfo = manager.getStorage().getString("gray_interval", "");
                                                }
                                                //格式: publishId-时间
                                                if (!TextUtils.isEmpty(grayInfo) && grayInfo.contains("-")) {
                                                    String[] parts = grayInfo.split("-");
                                                    // Suppose the stored value is "5-T", grayInterval is
                                                    // 2 and info.publishId is 6. The publish id differs,
                                                    // and if now minus T is at most 7200000 ms the
                                                    // result is true and the prompt is suppressed.
                                                    // Publish id 5 would give false.
                                                    inGrayInterval = !TextUtils.equals("" + info.publishId, parts[0])
                                                            && System.currentTimeMillis() - Long.parseLong(parts[1])
                                                            <= info.grayInterval * 3600 * 1000;
                                                } else {
                                                    inGrayInterval = false;
                                                }
                                            } catch (Exception e) {
                                                // A non-numeric time, or a value like "5-" whose
                                                // split leaves a single field, ends up here and
                                                // counts as outside the interval.
                                                e.printStackTrace();
                                                inGrayInterval = false;
                                            }
                                        } else {
                                            inGrayInterval = false;
                                        }
                                        if (!inGrayInterval) {
                                            showUpgrade = true;
                                        }
                                    }
                                } else {
                                    showUpgrade = true;
                                }
                            }
                        } else {
                            showUpgrade = true;
                        }
                    }
                }
                // A manual, non-forced check whose package is already downloaded installs at once.
                // Every other shown upgrade opens the dialog.
                if (showUpgrade) {
                    if (manual != 0 && info.forceupdate == 0 && (UpgradeConfig.switchMarket
                            ? manager.isMarketApkReady(manager.context, info) : manager.isApkReady(manager.context, info))) {
                        //已下载则直接安装
                        if (UpgradeConfig.switchMarket) {
                            manager.installMarketApk(manager.context, info);
                        } else {
                            manager.installApk(manager.context, info);
                        }
                    } else {
                        //需要更新ui到下载进度
                        UpgradeDialogType type = null;
                        // If the manager's current download URL equals this version's HTTPS URL,
                        // the dialog opens in DOWNLOADING state to follow that download. Otherwise
                        // type stays null.
                        if (TextUtils.equals(manager.downloadUrl, info.appHttpsUrl)) {
                            type = UpgradeDialogType.DOWNLOADING;
                        }
                        Context dialogContext = manager.context;
                        dialogContext.startActivity(UpgradeDialogActivity.createIntent(dialogContext, info, type));
                        LogUtils.log("UpgradeManager.doUpgrade(\uff09");
                    }
                }
            }
        }
        //回调处理
        if (listener != null) {
            // Reached after every valid response, whether or not an upgrade was shown, installed
            // or skipped by a gate.
            listener.onSuccess();
        }
    }
}
