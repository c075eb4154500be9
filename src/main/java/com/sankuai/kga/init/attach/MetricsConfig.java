package com.sankuai.kga.init.attach;

import android.text.TextUtils;

import com.sankuai.kga.config.KgaAppKeys;
import com.sankuai.kga.config.KgaBaseConfig;
import com.sankuai.kga.init.main.io.BaseConfigAsyncTask;
import com.sankuai.kga.singleton.CityControllerSingleton;
import com.sankuai.kga.user.UserManager;

/**
 * Identity values for metricx, read when each getter is called.
 */
public final class MetricsConfig extends com.meituan.android.common.metricx.b.a {
    @Override
    public final String a() {
        return BaseConfigAsyncTask.getMthash();
    }

    @Override
    public final String b() {
        return KgaAppKeys.appTag;
    }

    @Override
    public final String e() {
        // Uses the same version format as CrashReporterConfig.g(): "1.3.0." with the build time,
        // or empty when no build time is set.
        String buildTime = KgaBaseConfig.getBuildTime();
        if (!TextUtils.isEmpty(buildTime)) {
            return android.support.constraint.solver.a.c("1.3.0.", buildTime);
        }
        return "";
    }

    @Override
    public final String i() {
        return KgaAppKeys.appKey;
    }

    /**
     * Unlike CrashReporterConfig.h(), this does not load the channel on demand and can return
     * null.
     */
    @Override
    public final String f() {
        return KgaBaseConfig.channel;
    }

    @Override
    public final String k() {
        return KgaBaseConfig.uuid;
    }

    @Override
    public final String j() {
        return UserManager.getInstance().getUserIdString();
    }

    @Override
    public final long g() {
        return CityControllerSingleton.getCityController().getCityId();
    }
}
