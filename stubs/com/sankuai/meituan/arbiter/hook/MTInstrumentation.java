// Stand-in for the Arbiter instrumentation-hook SDK (outside SDK): the base of the chained
// instrumentations; every call goes to android.app.Instrumentation unchanged.
package com.sankuai.meituan.arbiter.hook;

import android.app.Activity;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.UserHandle;

public class MTInstrumentation extends Instrumentation {

    // Start variants of older platforms that the chained instrumentations override; each goes on
    // to the platform's own variant.

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
            Intent intent, int requestCode) {
        return super.execStartActivity(who, contextThread, token, target, intent, requestCode, null);
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target,
            Intent intent, int requestCode) {
        return super.execStartActivity(who, contextThread, token, (String) null, intent, requestCode, null);
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Fragment target,
            Intent intent, int requestCode, Bundle options) {
        return super.execStartActivity(who, contextThread, token, (String) null, intent, requestCode, options);
    }

    public ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token, Activity target,
            Intent intent, int requestCode, Bundle options, UserHandle user) {
        return super.execStartActivity(who, contextThread, token, (String) null, intent, requestCode, options, user);
    }
}
