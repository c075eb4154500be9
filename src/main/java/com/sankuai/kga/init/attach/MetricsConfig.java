/*
 * Feeds metricx's ConfigManager with app identity values, read at call time from KgaAppKeys,
 * KgaBaseConfig, BaseConfigAsyncTask, UserManager and the city controller. MetricsSetupTask
 * installs an instance as the provider.
 */
package com.sankuai.kga.init.attach;

import android.text.TextUtils;

import com.sankuai.kga.config.KgaAppKeys;
import com.sankuai.kga.config.KgaBaseConfig;
import com.sankuai.kga.init.main.io.BaseConfigAsyncTask;
import com.sankuai.kga.singleton.CityControllerSingleton;
import com.sankuai.kga.user.UserManager;

public final class MetricsConfig extends com.meituan.android.common.metricx.ConfigManager.ConfigSource {
    @Override
    public final String getApkHash() {
        return BaseConfigAsyncTask.getMthash();
    }

    @Override
    public final String getAppName() {
        return KgaAppKeys.appTag;
    }

    @Override
    public final String getVersionName() {
        // Same format as CrashReporterConfig.g(): "1.3.0." followed by the build time, or an empty
        // string when there is no build time.
        String buildTime = KgaBaseConfig.getBuildTime();
        if (!TextUtils.isEmpty(buildTime)) {
            return "1.3.0." + buildTime;
        }
        return "";
    }

    @Override
    public final String getAppKey() {
        return KgaAppKeys.appKey;
    }

    @Override
    public final String getChannel() {
        // Unlike CrashReporterConfig.h(), this does not initialise a missing channel. It returns
        // the static field as it stands, null included.
        return KgaBaseConfig.channel;
    }

    @Override
    public final String getDeviceToken() {
        return KgaBaseConfig.uuid;
    }

    @Override
    public final String getUserId() {
        return UserManager.getInstance().getUserIdString();
    }

    @Override
    public final long getCityId() {
        return CityControllerSingleton.getCityController().getCityId();
    }
}
