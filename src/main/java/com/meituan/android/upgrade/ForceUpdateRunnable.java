/*
 * Runnable that, when run, checks the held dialog activity's version info and, for a forced
 * update, starts the pending update and then finishes that activity.
 */
package com.meituan.android.upgrade;

import com.meituan.android.uptodate.model.VersionInfo;

/**
 * 强更check
 */
public final class ForceUpdateRunnable implements Runnable {
    public final UpgradeDialogActivity.ActivityHolder holder;

    @Override
    public final void run() {
        UpgradeDialogActivity activity = holder.activity;
        VersionInfo v;
        // 强制更新时直接进入更新并关闭弹窗
        if ((v = activity.versionInfo) != null && v.forceupdate == 1) {
            activity.showUpdate(activity.pendingUpdate);
            holder.activity.finish();
        }
    }

    public ForceUpdateRunnable(UpgradeDialogActivity.ActivityHolder holder) {
        super();
        this.holder = holder;
    }
}
