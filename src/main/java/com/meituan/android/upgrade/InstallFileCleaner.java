/*
 * Deletes the downloaded install package once the running app version has reached the version it
 * was recorded for, then clears that record. run resolves the package path through PathUtils and
 * compares the stored "install_version_code" with the manager's current version code. If the
 * manager's value is unknown, it uses UpdateUtils.getVersionCode instead. Any exception is printed
 * and swallowed.
 */
package com.meituan.android.upgrade;

import com.meituan.android.uptodate.util.PathUtils;
import com.meituan.android.uptodate.util.UpdateUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.util.Objects;

/**
 * 安装文件清理
 */
public final class InstallFileCleaner implements Runnable {
    public final UpgradeManager upgradeManager;

    public InstallFileCleaner(UpgradeManager manager) {
        this.upgradeManager = manager;
    }

    @Override
    public void run() {
        UpgradeManager manager = this.upgradeManager;
        Objects.requireNonNull(manager);
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = UpgradeManager.changeQuickRedirect;
        // If a patch is registered for this method, PatchProxy dispatches to it and the local
        // cleanup below is skipped entirely.
        if (PatchProxy.isSupport(objArr, manager, changeQuickRedirect2, 3816033)) {
            PatchProxy.accessDispatch(objArr, manager, changeQuickRedirect2, 3816033);
        } else {
            try {
                File file = new File(PathUtils.getApkPath(manager.context));
                if (file.exists()) {
                    // The default of -1 means no install was recorded, and the positive check
                    // below then leaves the file in place.
                    long installVersionCode = manager.getStorage().getLong("install_version_code", -1L);
                    if (installVersionCode > 0L) {
                        // A value of 0 or less is treated as unknown and replaced by the installed
                        // package's version code. For example, current 120 against stored 118
                        // deletes the file, while current 117 keeps it.
                        long currentVersionCode = manager.currentVersionCode;
                        //当前版本不低于安装包版本时删除安装包
                        if ((currentVersionCode <= 0L ? UpdateUtils.getVersionCode(manager.context) : currentVersionCode)
                                >= installVersionCode) {
                            file.delete();
                        }
                    }
                }
                // This removal runs whether the file was missing, kept or deleted. Later runs then
                // read -1 and never delete a kept package.
                manager.getStorage().remove("install_version_code");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
