package com.meituan.passport.exception.skyeyemonitor.module;

import com.sankuai.meituan.skyeye.library.core.SkyeyeFacade;

import java.util.HashMap;
import java.util.Map;

/** Reports that a login module (the one-key dialog) was shown on a page. */
public final class SkyeyeModuleReporter {
    private SkyeyeModuleReporter() {
    }

    public static void reportModule(String catePage, String loginType) {
        Map<String, Object> params = new HashMap<>();
        params.put("catePage", catePage == null ? "" : catePage);
        params.put("loginType", loginType == null ? "" : loginType);
        SkyeyeFacade.reportMetric("biz_passport", "login_module_show", "show", params);
    }
}
