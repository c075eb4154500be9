package com.meituan.passport.successcallback;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.LoginSuccessCallback;
import com.meituan.passport.converter.SuccessHandler;

import java.lang.ref.WeakReference;

/**
 * Base of the login success callbacks: hands the result on with the fragment when one is bound,
 * else with the activity.
 */
public abstract class SuccessCallback implements SuccessHandler, LoginSuccessCallback {
    public WeakReference<Fragment> fragmentRef;
    public WeakReference<FragmentActivity> activityRef;
    public String bizTag;
    public boolean showSuccessToast = true;
    public boolean finishOnSuccess = true;
    /** False once another handler took over the result. */
    public boolean enabled = true;

    public SuccessCallback(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    public SuccessCallback(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onSuccess(Object result) {
        if (fragmentRef != null) {
            onSuccessWithFragment(result, fragmentRef.get());
        } else if (activityRef != null) {
            onSuccessWithActivity(result, activityRef.get());
        }
    }

    public abstract void onSuccessWithFragment(Object data, Fragment fragment);

    public abstract void onSuccessWithActivity(Object data, FragmentActivity activity);
}
