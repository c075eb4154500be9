package com.sankuai.kga.init.main;

import android.app.Application;

import com.meituan.passport.PassportConfig;
import com.meituan.passport.plugins.PluginRegistry;
import com.sankuai.kga.R;
import com.sankuai.kga.passport.PassportConfigOne;
import com.sankuai.kga.passport.PassportConfigTwo;
import com.sankuai.kga.passport.PassportConfigZero;
import com.sankuai.kga.util.PassportRestAdapterHook;

/**
 * Startup task "PassportInitTask" (stage -1): hands Passport the app's one-key-login operator
 * configs (telecom "0", mobile "1", unicom "2"), its network hook and its cyber-identity (CTID)
 * registration for the "wangzheng" login (placeholders, as the carriers' app ids).
 */
public final class PassportInitTask extends com.meituan.android.aurora.Task {

    public PassportInitTask() {
        super("PassportInitTask");
    }

    @Override
    public void execute(Application application) {
        PluginRegistry registry = PluginRegistry.getInstance();
        registry.setTelecomOperatorHook(new PassportConfigZero());
        registry.setMobileOperatorHook(new PassportConfigOne());
        registry.setUnicomOperatorHook(new PassportConfigTwo());
        registry.setRestAdapterHook(new PassportRestAdapterHook());
        PassportConfig.setCyberIdentity(application.getString(R.string.app_name), "YOUR_CTID_APP_ID", "YOUR_CTID_ORG_ID");
    }
}
