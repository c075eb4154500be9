package com.meituan.msi.addapter.update;

import com.meituan.android.upgrade.UpgradeManager;
import com.meituan.msi.api.MsiContextWrapper;

/**
 * updateHostApp of this host: asks the app's upgrade manager for a newer version, whose own dialog
 * then leads the update.
 */
public class IMsiUpdateHost extends IUpdateHost {
    @Override
    public void execute(UpdateHostAppParam param, MsiContextWrapper<Object> callback) {
        UpgradeManager.getInstance().checkUpdate();
        callback.onSuccess(null);
    }
}
