package com.sankuai.kga.init.main.io;

import com.meituan.passport.UserCenter;
import com.sankuai.kga.singleton.AnalyseRecordSingleton;

import rx.functions.Action1;

/**
 * Mirrors passport login events into the analysis record and the session: login and update copy
 * the user's fields, logout resets them.
 */
public final class MainboardLoginSubscriber implements Action1 {

    public final UserCenter userCenter;
    public final com.dianping.mainboard.a session;

    public MainboardLoginSubscriber(UserCenter userCenter, com.dianping.mainboard.a session) {
        this.userCenter = userCenter;
        this.session = session;
    }

    @Override
    public void call(Object event) {
        // Any event that isn't a LoginEvent throws ClassCastException here.
        UserCenter.LoginEvent loginEvent = (UserCenter.LoginEvent) event;
        // Event types other than login, update and logout fall through and change nothing.
        if (UserCenter.LoginEventType.login.equals(loginEvent.type) || UserCenter.LoginEventType.update.equals(loginEvent.type)) {
            ///TODO:迁移userid和loginType、token到analyse
            AnalyseRecordSingleton.getAnalyseRecord().startTime = loginEvent.user.id;
            AnalyseRecordSingleton.getAnalyseRecord().eventName = loginEvent.user.token;
            userCenter.getLoginType();

            session.i(loginEvent.user.id);
            session.j(loginEvent.user.username);
            session.g(loginEvent.user.token);
            session.h(loginEvent.user.avatarurl);
            session.d(loginEvent.user.mobile);
            session.b(true);
        } else if (UserCenter.LoginEventType.logout.equals(loginEvent.type)) {
            ///TODO:迁移userid和loginType、token到analyse
            AnalyseRecordSingleton.getAnalyseRecord().startTime = -1L;
            AnalyseRecordSingleton.getAnalyseRecord().eventName = "";

            // Logout sets the id to -1 and every text field to an empty string, in both the record
            // and the session.
            session.i(-1L);
            session.j("");
            session.g("");
            session.h("");
            session.d("");
            session.b(false);
        }
    }
}
