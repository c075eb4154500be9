/*
 * Supplies the dynamic loader's environment values. The channel, UUID and version name come
 * straight from static KgaBaseConfig fields, and the user id comes from the passport UserCenter.
 * Each value is read at call time, so a UUID stored later by BaseConfigUuidListener is visible to
 * later calls.
 */
package com.sankuai.kga.init.main;

import android.content.Context;

import com.meituan.passport.UserCenter;
import com.sankuai.kga.config.KgaBaseConfig;

public final class DynloaderConfigProvider extends com.meituan.android.loader.impl.LoaderConfigProvider {
    @Override // com.meituan.android.loader.impl.LoaderConfigProvider
    public final String getChannel() {
        return KgaBaseConfig.channel;
    }

    @Override // com.meituan.android.loader.impl.LoaderConfigProvider
    public final String getUuid() {
        return KgaBaseConfig.uuid;
    }

    @Override // com.meituan.android.loader.impl.LoaderConfigProvider
    public final long getUserId(Context context) {
        UserCenter instance = UserCenter.getInstance(context);
        if (instance.isLogin()) {
            // The user id is read only after isLogin is true. When no user is logged in, the
            // method falls through to 0.
            return instance.getUser().id;
        }
        return 0L;
    }

    @Override // com.meituan.android.loader.impl.LoaderConfigProvider
    public final String getVersionName(Context context) {
        return KgaBaseConfig.versionName;
    }
}
