/*
 * Answers DDLoader's config queries: channel and uuid from KgaBaseConfig, city from the city
 * controller singleton, user id from UserCenter, and a fixed mobile app id, each read when asked.
 */
package com.sankuai.kga.init.main.ui;

import android.app.Application;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.User;
import com.sankuai.kga.config.KgaBaseConfig;
import com.sankuai.kga.singleton.CityControllerSingleton;
import com.sankuai.kga.util.CityService;

public final class LoaderConfigImpl extends com.meituan.met.mercury.load.core.DDLoaderConfig {
    public final Application application;

    public LoaderConfigImpl(Application application2) {
        this.application = application2;
    }

    @Override // com.meituan.met.mercury.load.core.DDLoaderConfig
    public final String getChannel() {
        return KgaBaseConfig.channel;
    }

    @Override // com.meituan.met.mercury.load.core.DDLoaderConfig
    public final String getCityId() {
        // Any Throwable, as well as a missing controller, yields "" instead of an error; a city id
        // of 10 becomes "10".
        try {
            CityService cityController = CityControllerSingleton.getCityController();
            if (cityController != null) {
                return String.valueOf(cityController.getCityId());
            }
            return "";
        } catch (Throwable unused) {
            return "";
        }
    }

    @Override // com.meituan.met.mercury.load.core.DDLoaderConfig
    public final int getMobileAppId() {
        return 644;
    }

    @Override // com.meituan.met.mercury.load.core.DDLoaderConfig
    public final String getUserId() {
        // UserCenter is looked up on each call; with no logged-in user the id is "", otherwise the
        // numeric id as text, e.g. 123 gives "123".
        User user = UserCenter.getInstance(this.application).getUser();
        if (user == null) {
            return "";
        }
        return "" + user.id;
    }

    @Override // com.meituan.met.mercury.load.core.DDLoaderConfig
    public final String getUuid() {
        return KgaBaseConfig.uuid;
    }
}
