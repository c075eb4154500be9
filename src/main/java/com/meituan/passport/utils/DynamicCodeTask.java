package com.meituan.passport.utils;

import android.os.Handler;
import android.os.Looper;

import com.meituan.passport.DynamicLoginFragment;

/**
 * The countdown after a dynamic code was sent to a mobile: counts down once a second and
 * refreshes the page until count reaches 0.
 */
public class DynamicCodeTask implements Runnable {
    public final String mobile;
    public final DynamicLoginFragment fragment;
    public int count;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DynamicCodeTask(String mobile, DynamicLoginFragment fragment) {
        this.mobile = mobile;
        this.fragment = fragment;
    }

    public void start() {
        handler.removeCallbacks(this);
        handler.post(this);
    }

    public void cancel() {
        handler.removeCallbacks(this);
        count = 0;
    }

    @Override
    public void run() {
        if (count > 0) {
            count--;
        }
        if (fragment != null) {
            fragment.updateViewState();
        }
        if (count > 0) {
            handler.postDelayed(this, 1000);
        }
    }
}
