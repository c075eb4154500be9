package com.sankuai.kga.init.main.io;

import android.app.Application;

import com.meituan.passport.UserCenter;
import com.sankuai.kga.singleton.AnalyseRecordSingleton;

public final class MainboardAsyncTask extends com.meituan.android.aurora.g {
    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-1076144188699512170L);
    }

    public MainboardAsyncTask() {
        super("MainboardAsyncTask");
    }

    /**
     * Seeds the session from the current login state and subscribes for later changes; the block
     * below only runs when a user is already logged in.
     */
    @Override
    public void b(Application application) {
        com.dianping.mainboard.a userSession = com.dianping.mainboard.a.a();
        UserCenter userCenter = UserCenter.getInstance(application);

        userSession.b(userCenter.isLogin());
        userSession.e();
        // The subscriber keeps the session in step with every later login, update and logout
        // event.
        userCenter.loginEventObservable().subscribe(new MainboardLoginSubscriber(userCenter, userSession));
        if (userCenter.isLogin()) {
            userSession.i(userCenter.getUser().id);
            userSession.j(userCenter.getUser().username);
            userSession.g(userCenter.getUser().token);
            userSession.h(userCenter.getUser().avatarurl);
            userSession.d(userCenter.getUser().mobile);
            ///TODO:迁移userid和loginType、token到analyse
            AnalyseRecordSingleton.getAnalyseRecord().startTime = userCenter.getUser().id;
            AnalyseRecordSingleton.getAnalyseRecord().eventName = userCenter.getUser().token;
            userCenter.getLoginType();
        }
    }

}
