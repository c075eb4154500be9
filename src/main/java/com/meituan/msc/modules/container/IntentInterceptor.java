package com.meituan.msc.modules.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Host hook that may take over intents and container activities before MSC handles them; each
 * method returns true when it handled the call. By default nothing is intercepted.
 */
public abstract class IntentInterceptor {
    public boolean interceptIntent(Context context, Intent intent, boolean onlyMsc) {
        return false;
    }

    public boolean interceptActivityCreate(Activity activity, Bundle savedInstanceState) {
        return false;
    }

    public boolean interceptActivity(Activity activity) {
        return false;
    }
}
