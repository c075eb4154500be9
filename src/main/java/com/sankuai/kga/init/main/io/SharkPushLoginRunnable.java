/*
 * Main-thread runnable that binds SharkPushManager to the current user id, or unbinds when the id
 * is -1. It then subscribes to login events so that a login rebinds and a logout unbinds, and only
 * after that calls SharkPushManager.init().
 */
package com.sankuai.kga.init.main.io;

import android.app.Application;

import com.meituan.passport.UserCenter;

import rx.functions.Action1;

public final class SharkPushLoginRunnable implements Runnable {
    public final Application application;

    public SharkPushLoginRunnable(Application application) {
        this.application = application;
    }

    @Override
    public void run() {
        long userId = UserCenter.getInstance(this.application).getUserId();
        if (userId == -1L) {
            com.dianping.sharkpush.SharkPushManager.unbindUser();
        } else {
            // The initial bind passes 1, while binds triggered by later login events pass 2.
            com.dianping.sharkpush.SharkPushManager.bindUser(String.valueOf(userId), 1);
        }

        UserCenter.getInstance(this.application).loginEventObservable().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // Event types are compared by identity; update events match neither branch and
                // change nothing.
                if (((UserCenter.LoginEvent) o).type == UserCenter.LoginEventType.login) {
                    com.dianping.sharkpush.SharkPushManager.bindUser(String.valueOf(UserCenter.getInstance(SharkPushLoginRunnable.this.application).getUserId()), 2);
                    return;
                }

                if (((UserCenter.LoginEvent) o).type == UserCenter.LoginEventType.logout) {
                    com.dianping.sharkpush.SharkPushManager.unbindUser();
                }
            }
        });
        // init() is called only after the initial bind or unbind and the subscription are done.
        com.dianping.sharkpush.SharkPushManager.init();
    }
}
