/*
 * Hooks the activity launches that pass through this Instrumentation's seven execStartActivity
 * overloads and tells NetController about the data URI of each launching Intent. Every overload,
 * whether the caller is an Activity, a Fragment or a String, with or without a UserHandle or
 * options Bundle, takes the same two steps. It first reports the Intent through reportIntentUri,
 * then passes all arguments unchanged to the MTInstrumentation superclass and returns its result.
 * A failure while reporting cannot stop the launch. As in the other classes, a PatchProxy
 * replacement registered under a method's number runs in place of its body.
 */
package com.sankuai.meituan.kernel.net.controller.impl;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.UserHandle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;
import com.sankuai.meituan.kernel.net.controller.NetController;

public final class UrlTrackingInstrumentation extends MTInstrumentation {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final void reportIntentUri(Intent intent) {
        Object[] objArr = {intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10580406)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10580406);
        } else {
            try {
                // Intents with no data URI, such as ones that name only a component, produce no
                // call.
                Uri data = intent.getData();
                if (data != null) {
                    // Runs on the launching thread before the launch is handed on, so
                    // NetController learns of the target URI first.
                    NetController.getInstance().onUriChanged(data);
                }
            } catch (Throwable unused) {
            }
        }
    }

    @Override
    public final ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder2, Activity activity, Intent intent, int i, Bundle bundle, UserHandle userHandle) {
        // Arguments are boxed in parameter order, with the int wrapped in an Integer, for the
        // patch lookup.
        Object[] objArr = {context, iBinder, iBinder2, activity, intent, new Integer(i), bundle, userHandle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7703735)) {
            return (ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7703735);
        }
        // The report comes first and happens whether or not the launch later succeeds.
        reportIntentUri(intent);
        return super.execStartActivity(context, iBinder, iBinder2, activity, intent, i, bundle, userHandle);
    }

    @Override
    public final ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder2, String str, Intent intent, int i, Bundle bundle, UserHandle userHandle) {
        Object[] objArr = {context, iBinder, iBinder2, str, intent, new Integer(i), bundle, userHandle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3001422)) {
            return (ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3001422);
        }
        reportIntentUri(intent);
        // The String variant follows the same report-then-delegate order as the Activity
        // overloads.
        return super.execStartActivity(context, iBinder, iBinder2, str, intent, i, bundle, userHandle);
    }

    @Override
    public final ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder2, Fragment fragment, Intent intent, int i, Bundle bundle) {
        Object[] objArr = {context, iBinder, iBinder2, fragment, intent, new Integer(i), bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3037556)) {
            return (ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3037556);
        }
        reportIntentUri(intent);
        // The Fragment variant with an options Bundle; the Intent is reported before delegation,
        // as in the others.
        return super.execStartActivity(context, iBinder, iBinder2, fragment, intent, i, bundle);
    }

    @Override
    public final ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder2, Activity activity, Intent intent, int i, Bundle bundle) {
        Object[] objArr = {context, iBinder, iBinder2, activity, intent, new Integer(i), bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3430724)) {
            return (ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3430724);
        }
        reportIntentUri(intent);
        return super.execStartActivity(context, iBinder, iBinder2, activity, intent, i, bundle);
    }

    @Override
    public final ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder2, String str, Intent intent, int i, Bundle bundle) {
        Object[] objArr = {context, iBinder, iBinder2, str, intent, new Integer(i), bundle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7178259)) {
            return (ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7178259);
        }
        reportIntentUri(intent);
        // Passes every argument on unchanged, so the report is only a side effect of the launch.
        return super.execStartActivity(context, iBinder, iBinder2, str, intent, i, bundle);
    }

    @Override
    public final ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder2, Fragment fragment, Intent intent, int i) {
        Object[] objArr = {context, iBinder, iBinder2, fragment, intent, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15434488)) {
            return (ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15434488);
        }
        reportIntentUri(intent);
        // The shortest Fragment variant, with no options Bundle, keeps the same two steps.
        return super.execStartActivity(context, iBinder, iBinder2, fragment, intent, i);
    }

    @Override
    public final ActivityResult execStartActivity(Context context, IBinder iBinder, IBinder iBinder2, Activity activity, Intent intent, int i) {
        Object[] objArr = {context, iBinder, iBinder2, activity, intent, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8536809)) {
            return (ActivityResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8536809);
        }
        reportIntentUri(intent);
        // The result comes straight from the superclass, so this class never changes what the
        // launcher sees.
        return super.execStartActivity(context, iBinder, iBinder2, activity, intent, i);
    }
}
