/*
 * Waits for the user center's cookie update after a login started from the JS bridge, then answers
 * the held delegate with the logged-in user's details. An update that arrives while isLogin() is
 * false is ignored and the listener stays registered, so the next update is checked again. Once
 * logged in, it answers once and unregisters itself: success with user data, or failure when
 * getUser() is null.
 */
package com.sankuai.kga.knb.impl;

import android.text.TextUtils;
import android.util.Log;

import com.dianping.networklog.Logan;
import com.dianping.titans.js.IJSHandlerDelegate;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.singleton.UuidProviderHolder;
import com.meituan.passport.UserCenter;
import com.sankuai.kga.user.UserManager;

import java.util.List;
import java.util.Map;

public final class LoginCookieListener implements UserCenter.IUpdateCookieListener {

    /**
     * The bridge handler passed in by login. It is held strongly for as long as the user center
     * keeps this listener.
     */
    public final IJSHandlerDelegate delegate;

    public LoginCookieListener(IJSHandlerDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void updateCookie(List<Map<String, Object>> list) {
        UserCenter userCenter = UserManager.getInstance().getUserCenter();
        if (userCenter.isLogin()) {
            com.dianping.titansmodel.i data = new com.dianping.titansmodel.i();
            if (userCenter.getUser() != null) {
                data.userId = String.valueOf(userCenter.getUser().id);
                data.token = userCenter.getUser().token;
                data.isNewUser = userCenter.getUser().newreg == 1;
                data.safetyLevel = userCenter.getUser().safetyLevel;
                data.phoneNumber = userCenter.getUser().mobile;
                data.hasPassword = userCenter.getUser().hasPassword;
                data.avatarURL = userCenter.getUser().avatarurl;
                data.userName = userCenter.getUser().username;

                // Union ids are added only on the success path. A Statistics exception is logged
                // and leaves unionIdV2 unset.
                com.meituan.android.base.common.util.net.a uuidProvider = UuidProviderHolder.getUuidProvider();
                if (null != uuidProvider) {
                    data.unionId = uuidProvider.getUUID();
                }
                try {
                    String unionId = Statistics.getUnionId();
                    if (!TextUtils.isEmpty(unionId)) {
                        data.unionIdV2 = unionId;
                    }
                } catch (Exception e) {
                    Logan.w("getting unionIdV2 error= " + Log.getStackTraceString(e), 3, new String[]{"getUserInfo"});
                }
                delegate.successCallback(data);
                userCenter.removeUpdateCookieListener(this);
            } else {
                data.userId = "-1";
                data.errorMsg = "user not login.";
                delegate.failCallback(data);
                userCenter.removeUpdateCookieListener(this);
            }
        }
    }
}
