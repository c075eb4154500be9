/*
 * Startup task that seeds the UserSession from the current UserCenter login state and keeps it
 * current afterward. It copies the login flag and platform type and subscribes a
 * MainboardLoginSubscriber to login events. When a user is already logged in, it copies id, name,
 * token, avatar and mobile into the session, and id and token into the shared analytics record.
 */
package com.sankuai.kga.init.main.io;

import android.app.Application;

import com.meituan.passport.UserCenter;
import com.sankuai.kga.singleton.AnalyseRecordSingleton;

public final class MainboardAsyncTask extends com.meituan.android.aurora.BackgroundTask {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-1076144188699512170L);
    }

    public MainboardAsyncTask() {
        super("MainboardAsyncTask");
    }

    @Override
    public void execute(Application application) {
        com.dianping.mainboard.UserSession userSession = com.dianping.mainboard.UserSession.getInstance();
        UserCenter userCenter = UserCenter.getInstance(application);

        userSession.setLogin(userCenter.isLogin());
        userSession.setPlatformType();
        // The subscription starts before the one-time copy below, so a login event that arrives
        // while this method runs is also applied by the subscriber.
        userCenter.loginEventObservable().subscribe(new MainboardLoginSubscriber(userCenter, userSession));
        if (userCenter.isLogin()) {
            // getUser() is called once per field, and the block relies on it staying non-null
            // while isLogin() is true.
            userSession.setUserId(userCenter.getUser().id);
            userSession.setUserName(userCenter.getUser().username);
            userSession.setToken(userCenter.getUser().token);
            userSession.setUserAvatar(userCenter.getUser().avatarurl);
            userSession.setMobile(userCenter.getUser().mobile);
            ///TODO:迁移userid和loginType、token到analyse
            AnalyseRecordSingleton.getAnalyseRecord().userId = userCenter.getUser().id;
            AnalyseRecordSingleton.getAnalyseRecord().token = userCenter.getUser().token;
            // The result of getLoginType() is not used here.
            userCenter.getLoginType();
        }
    }

}
