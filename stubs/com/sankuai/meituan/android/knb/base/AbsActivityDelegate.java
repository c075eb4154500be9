// Stand-in for the KNB/Titans web container SDK (outside code): what a KNB activity hands its lifecycle to.
package com.sankuai.meituan.android.knb.base;

import android.app.Activity;
import android.os.Bundle;

public abstract class AbsActivityDelegate {
    public final Activity impl;

    protected AbsActivityDelegate(Activity activity) {
        this.impl = activity;
    }

    public abstract void onCreate(Bundle bundle);

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public boolean onBackPressed() {
        return false;
    }
}
