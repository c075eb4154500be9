/*
 * Holds a share customization string that is read lazily from the Horn cache under the key
 * share_user_defined. The string is kept in one shared instance.
 */
package com.sankuai.android.share.common.plugins;

import com.meituan.android.common.horn.Horn;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 分享自定义配置
 */
public final class UserDefinedConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-9118665784825158665L);
    }

    public static final UserDefinedConfig INSTANCE = new UserDefinedConfig();
    /**
     * Public and mutable, so a value set directly here is returned as is and prevents the Horn
     * read.
     */
    public String userDefinedConfig;

    public static UserDefinedConfig getInstance() {
        return INSTANCE;
    }

    public final String getUserDefinedConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = UserDefinedConfig.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8699569)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8699569);
        }

        // Only null triggers the read: if the cache yields null, the next call reads again, while
        // an empty string stays cached.
        if (userDefinedConfig == null) {
            userDefinedConfig = Horn.accessCache("share_user_defined");
        }
        return userDefinedConfig;
    }
}
