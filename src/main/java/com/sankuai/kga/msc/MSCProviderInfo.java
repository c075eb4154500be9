/*
 * Provides app id, channel, UUID, debug flag and user id to MSI; MSCHelper.init registers it
 * through MsiConstants.init. Its answers largely mirror MSCEnvInfo, and isDebugMode returns the
 * AppStateUtils.isNotCompatible() flag itself.
 */
package com.sankuai.kga.msc;

import android.content.Context;

import com.meituan.msi.provider.AppInfoProvider;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.uuid.GetUUID;
import com.sankuai.kga.config.KgaAppKeys;
import com.sankuai.kga.config.KgaBaseConfig;
import com.sankuai.kga.util.AppStateUtils;

public final class MSCProviderInfo implements AppInfoProvider {
    private final Context context;

    public MSCProviderInfo(Context context) {
        this.context = context;
    }

    @Override
    public String getAppID() {
        return KgaAppKeys.flavorCode;
    }

    @Override
    public String getSdkVersion() {
        return "kga";
    }

    @Override
    public String getChannel() {
        return KgaBaseConfig.channel;
    }

    @Override
    public String getUUID() {
        // Refetches the UUID synchronously and overwrites the shared KgaBaseConfig.uuid on every
        // call, as MSCEnvInfo.getUUID does.
        KgaBaseConfig.uuid = GetUUID.getInstance().getSyncUUID(this.context, null);
        return KgaBaseConfig.uuid;
    }

    @Override
    public boolean isDebugMode() {
        return AppStateUtils.isNotCompatible();
    }

    @Override
    public String getUserId() {
        User user = UserCenter.getInstance(this.context).getUser();
        return user != null ? user.id + "" : "";
    }
}
