/*
 * Carries the login flag, user-info channel and scene type, with a toString for logging; the
 * no-argument constructor sets nothing, so isLogin starts false and both strings null.
 */
package com.meituan.passport.pojo;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// h5登录返回的参数bean
public class H5Result {
    public static ChangeQuickRedirect changeQuickRedirect;

    // h5重新设置用户信息的channel
    public String setUserInfoChannel;

    public boolean isLogin;

    // h5登录场景
    public String sceneType;

    static {
        PaladinReporter.reportId(-4082661581989249624L);
    }

    public H5Result() {

    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9250556)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9250556);
        }
        // isLogin is printed first even though it is declared second; the strings are quoted, for
        // example sceneType='null' when unset.
        return "H5Result{" +
                "isLogin=" + isLogin +
                ", setUserInfoChannel='" + setUserInfoChannel + '\'' +
                ", sceneType='" + sceneType + '\'' +
                '}';
    }
}
