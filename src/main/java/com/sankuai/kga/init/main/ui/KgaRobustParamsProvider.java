/*
 * Gives Robust the reporting identity that HotFixTask passes to Robust.init: channel, UUID and
 * version name read from KgaBaseConfig static fields, plus the passport user id.
 */
package com.sankuai.kga.init.main.ui;

import android.content.Context;

import com.meituan.passport.UserCenter;
import com.meituan.robust.assistant.report.RobustParamsProvider;
import com.sankuai.kga.config.KgaBaseConfig;

public final class KgaRobustParamsProvider extends RobustParamsProvider {
    @Override // com.meituan.robust.assistant.report.RobustParamsProvider
    public final String getChannel(Context context) {
        return KgaBaseConfig.channel;
    }

    @Override // com.meituan.robust.assistant.report.RobustParamsProvider
    public final String getUUID(Context context) {
        return KgaBaseConfig.uuid;
    }

    @Override // com.meituan.robust.assistant.report.RobustParamsProvider
    public final long getUserID(Context context) {
        // Logged-out users are reported as 0. The user is looked up only after isLogin returns
        // true.
        return UserCenter.getInstance(context).isLogin() ? UserCenter.getInstance(context).getUser().id : 0L;
    }

    @Override // com.meituan.robust.assistant.report.RobustParamsProvider
    public final String getVersionName(Context context) {
        return KgaBaseConfig.versionName;
    }
}
