package com.meituan.msc.jse.bridge;

import android.content.Context;

/**
 * The ReactContext of a runtime, over the application context.
 */
public class ReactApplicationContext extends ReactContext {
    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
