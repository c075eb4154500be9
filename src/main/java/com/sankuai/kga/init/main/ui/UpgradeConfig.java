/*
 * Supplies app-specific values to the upgrade module. City and user ids are read from their
 * singletons on each call and turned into strings. UUID and channel come from static fields of
 * KgaBaseConfig, and network calls use the HttpClientProvider factory named "oknv". The resource
 * set uses the launcher icon for the icon, progress and dialog background.
 */
package com.sankuai.kga.init.main.ui;

import com.sankuai.kga.R;
import com.sankuai.kga.config.KgaBaseConfig;
import com.sankuai.kga.singleton.CityControllerSingleton;
import com.sankuai.kga.user.UserManager;

public final class UpgradeConfig extends com.meituan.android.upgrade.UpgradeOptions {
    @Override // com.meituan.android.upgrade.UpgradeOptions
    public final String getCityId() {
        return String.valueOf(CityControllerSingleton.getCityController().getCityId());
    }

    @Override // com.meituan.android.upgrade.UpgradeOptions
    public final String getUserId() {
        return String.valueOf(UserManager.getInstance().getUserId());
    }

    @Override // com.meituan.android.upgrade.UpgradeOptions
    public final String getUuid() {
        // Returns the field's current value, which UuidRefreshListener overwrites whenever a
        // non-empty UUID arrives, so later calls can see a newer UUID.
        return KgaBaseConfig.uuid;
    }

    @Override // com.meituan.android.upgrade.UpgradeOptions
    public final String getChannel() {
        return KgaBaseConfig.channel;
    }

    @Override // com.meituan.android.upgrade.UpgradeOptions
    public final void d() {
    }

    @Override // com.meituan.android.upgrade.UpgradeOptions
    public final void g() {
    }

    @Override // com.meituan.android.upgrade.UpgradeOptions
    public final com.sankuai.meituan.retrofit2.raw.RawCall.Factory getCallFactory() {
        return com.meituan.android.singleton.HttpClientProvider.getCallFactory("oknv");
    }

    @Override // com.meituan.android.upgrade.UpgradeOptions
    public final com.meituan.android.upgrade.UpgradeResources getUpgradeResources() {
        // A new UpgradeResources is built on every call, so changes made to a returned instance do
        // not carry over to the next one.
        com.meituan.android.upgrade.UpgradeResources upgradeResources = new com.meituan.android.upgrade.UpgradeResources();
        upgradeResources.iconRes = R.mipmap.ic_launcher;
        upgradeResources.progressRes = R.mipmap.ic_launcher;
        upgradeResources.dialogBgRes = R.mipmap.ic_launcher;
        upgradeResources.buttonBgRes = R.drawable.app_update_confirm_btn_bg;
        upgradeResources.textColorRes = R.color.app_update_confirm_btn_color;
        upgradeResources.closeIconRes = R.drawable.app_update_cancel_btn_bg;
        return upgradeResources;
    }
}
