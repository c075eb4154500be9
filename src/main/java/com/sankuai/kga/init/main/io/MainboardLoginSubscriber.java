/*
 * RxJava Action1 that applies UserCenter login events to a UserSession and to the shared analytics
 * record. Login and update events copy the event user's fields in. Logout sets the user id to -1,
 * sets every string field to empty and clears the login flag. Any other event type changes
 * nothing.
 */
package com.sankuai.kga.init.main.io;

import com.meituan.passport.UserCenter;
import com.sankuai.kga.singleton.AnalyseRecordSingleton;

import rx.functions.Action1;

public final class MainboardLoginSubscriber implements Action1 {

    /**
     * The UserCenter is held only so call() can invoke getLoginType(); all user data comes from
     * the event itself.
     */
    public final UserCenter userCenter;
    public final com.dianping.mainboard.UserSession session;

    public MainboardLoginSubscriber(UserCenter userCenter, com.dianping.mainboard.UserSession session) {
        this.userCenter = userCenter;
        this.session = session;
    }

    @Override
    public void call(Object event) {
        // Unchecked cast: any object on the stream that is not a LoginEvent throws
        // ClassCastException here.
        UserCenter.LoginEvent loginEvent = (UserCenter.LoginEvent) event;
        if (UserCenter.LoginEventType.login.equals(loginEvent.type) || UserCenter.LoginEventType.update.equals(loginEvent.type)) {
            ///TODO:迁移userid和loginType、token到analyse
            AnalyseRecordSingleton.getAnalyseRecord().userId = loginEvent.user.id;
            AnalyseRecordSingleton.getAnalyseRecord().token = loginEvent.user.token;
            userCenter.getLoginType();

            // Session fields are all written before setLogin(true), so on this thread the flag
            // turns true only after the user data is in place.
            session.setUserId(loginEvent.user.id);
            session.setUserName(loginEvent.user.username);
            session.setToken(loginEvent.user.token);
            session.setUserAvatar(loginEvent.user.avatarurl);
            session.setMobile(loginEvent.user.mobile);
            session.setLogin(true);
        } else if (UserCenter.LoginEventType.logout.equals(loginEvent.type)) {
            ///TODO:迁移userid和loginType、token到analyse
            AnalyseRecordSingleton.getAnalyseRecord().userId = -1L;
            AnalyseRecordSingleton.getAnalyseRecord().token = "";

            // -1 is the same no-user id that SharkPushLoginRunnable checks for through
            // getUserId().
            session.setUserId(-1L);
            session.setUserName("");
            session.setToken("");
            session.setUserAvatar("");
            session.setMobile("");
            session.setLogin(false);
        }
    }
}
