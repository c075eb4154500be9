/*
 * Completes a web login request by resolving the current user through the passport user center and
 * passing it to the supplied callback. The Activity is held weakly, and the user center is fetched
 * once in the constructor from UserManager.
 */
package com.sankuai.kga.knb.impl;

import android.app.Activity;

import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.user.UserManager;
import com.sankuai.meituan.android.knb.listener.OnLoginListener;

import java.lang.ref.WeakReference;

public final class LoginCallback implements OnLoginListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Weak, so a pending login does not keep a finished Activity alive.
     */
    public WeakReference<Activity> activityRef;
    public UserCenter userCenter;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-4947647551266991220L);
    }

    public LoginCallback(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = LoginCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 9516356)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 9516356);
            return;
        }
        this.userCenter = UserManager.getInstance().getUserCenter();
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void onSuccess(CallBack callBack) {
        Object[] objArr = {callBack};
        ChangeQuickRedirect changeQuickRedirect = LoginCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7484439)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7484439);
            return;
        }
        Activity activity = this.activityRef.get();
        // If the Activity has been collected, the callback is never invoked.
        if (activity != null) {
            // Each emitted user goes to the TargetDispatcher wrapping the callback. Errors go to
            // an empty action, so a failed lookup is silently dropped instead of crashing the
            // subscriber.
            this.userCenter.userObservable(activity).subscribe(new com.meituan.passport.dialogs.TargetDispatcher(callBack, 10), rx.functions.Actions.empty());
        }
    }
}
