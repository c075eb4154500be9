/*
 * Answers MSC's host-environment queries, mostly with fixed strings or values copied from
 * KgaAppKeys and KgaBaseConfig, and keeps the Context it is given for UUID and user lookups.
 * MSCHelper.initMSCEnv passes an instance to MSCEnvHelper.init.
 */
package com.sankuai.kga.msc;

import android.content.Context;

import com.meituan.msc.extern.IEnvInfo;
import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.meituan.uuid.GetUUID;
import com.sankuai.kga.config.KgaAppKeys;
import com.sankuai.kga.config.KgaBaseConfig;
import com.sankuai.kga.util.AppStateUtils;

/*
     MSC宿主环境运行参数
     包含AppID、AppName、vesionInfo、UUID
 */
public final class MSCEnvInfo extends IEnvInfo {
    private final Context context;

    public MSCEnvInfo(Context context) {
        this.context = context;
    }

    @Override
    public boolean isProdEnv() {
        // Production is the inverse of AppStateUtils.isNotCompatible(), the same flag that
        // MSCHelper passes to MsiConstants.setDebug and that MSCProviderInfo.isDebugMode returns.
        return ! AppStateUtils.isNotCompatible();
    }

    @Override
    public String getAppID() {
        return KgaAppKeys.flavorCode;
    }

    @Override
    public String getAppCode() {
        return "kga";
    }

    @Override
    public String getAppName() {
        return "kga";
    }

    @Override
    public String getAliasAppName() {
        return "kga";
    }

    @Override
    public String getAppVersionName() {
        return KgaBaseConfig.versionName;
    }

    @Override
    public Context getApplicationContext() {
        return this.context;
    }

    @Override
    public int getAppVersionCode() {
        return KgaBaseConfig.versionCode;
    }

    @Override
    public String getUUID() {
        // Each call fetches the UUID synchronously and overwrites the shared KgaBaseConfig.uuid,
        // which MSCProviderInfo.getUUID also writes.
        KgaBaseConfig.uuid = GetUUID.getInstance().getSyncUUID(this.context, null);
        return KgaBaseConfig.uuid;
    }

    @Override
    public String getWXAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    @Override
    public String getChannel() {
        return KgaBaseConfig.channel;
    }

    @Override
    public String getUserID() {
        User user = UserCenter.getInstance(this.context).getUser();
        // With no logged-in user this returns an empty string; otherwise the id is turned into
        // text by concatenation.
        return user != null ? user.id + "" : "";
    }

    @Override
    public boolean enablePresetBasePackage() {
        return true;
    }

    @Override
    public boolean enableInnerMetaInfo() {
        return true;
    }

    @Override
    public String getBuildNumber() {
        return "";
    }

    @Override
    public String getKNBHostScheme() {
        return "kangarooa://app.example/web";
    }

    @Override
    public int getMobileAppId() {
        return 644;
    }
}
