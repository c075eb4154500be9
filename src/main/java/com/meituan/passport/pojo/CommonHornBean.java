/*
 * Plain holder of six boolean switches, all false until assigned, whose toString prints each one
 * by name for logging.
 */
package com.meituan.passport.pojo;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommonHornBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean enableLogoutWhenCheckTimeOut;
    public boolean recommendShowAgreement;//是否显示协议弹窗
    public boolean disableBindTokenMpe;
    public boolean disableStandardCookie;
    public boolean disableStandardCookieMonitor;
    public boolean disableNetIdOAuth;

    static {
        PaladinReporter.reportId(-394272381079551920L);
    }

    @Override
    public String toString() {
        // When PatchProxy reports a redirect for this method id, the redirected string is returned
        // and the concatenation below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15938152)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15938152);
        }
        // Fields appear in declaration order; a new switch is not printed unless it is also
        // appended here.
        return "CommonHornBean{" +
                "enableLogoutWhenCheckTimeOut=" + enableLogoutWhenCheckTimeOut +
                ", recommendShowAgreement=" + recommendShowAgreement +
                ", disableBindTokenMpe=" + disableBindTokenMpe +
                ", disableStandardCookie=" + disableStandardCookie +
                ", disableStandardCookieMonitor=" + disableStandardCookieMonitor +
                ", disableNetIdOAuth=" + disableNetIdOAuth +
                '}';
    }
}
