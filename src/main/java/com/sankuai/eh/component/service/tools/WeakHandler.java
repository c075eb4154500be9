package com.sankuai.eh.component.service.tools;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** A main-thread handler whose messages go to a callback held weakly (dropped once it is gone). */
public class WeakHandler<T extends Handler.Callback> extends Handler {
    private final WeakReference<T> target;

    public WeakHandler(T target) {
        super(Looper.getMainLooper());
        this.target = new WeakReference<>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        T callback = target.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
