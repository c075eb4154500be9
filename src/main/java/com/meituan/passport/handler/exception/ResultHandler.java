package com.meituan.passport.handler.exception;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;

/**
 * Takes the errors that continue on a page: an error carrying a page name (its data) is taken
 * and the page name goes to the callback; handle then returns null. Any other error is returned.
 */
public class ResultHandler {
    public interface Callback {
        void onResult(String pageName);
    }

    public final FragmentActivity activity;
    public final Callback callback;

    public ResultHandler(FragmentActivity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public Throwable handle(ApiException e) {
        if (e != null && e.data != null && callback != null) {
            callback.onResult(e.data);
            return null;
        }
        return e;
    }
}
