/*
 * Intercepts activity creation to reroute MSC launches. newActivity reads the mini-app id from the
 * intent, treating a missing id as the host app. It picks a replacement class: KgaMainMSCActivity
 * for the host, or plain MSCActivity for other apps' MSC activities. It may tag the intent with
 * finishAndStart and fills in a default data URI for host MSC activities. MTInstrumentation then
 * builds the activity from the chosen class name. The constructor's context and ActivityManager
 * serve the redirect and the task check.
 */
package com.sankuai.kga.msc;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.msc.modules.container.MSCActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.KgaMainMSCActivity;
import com.sankuai.kga.util.IntentAppIdUtil;
import com.sankuai.kga.util.KgaLogger;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;
import com.sankuai.meituan.arbiter.hook.Utils;

import java.util.List;

public final class MSCInstrumentation extends MTInstrumentation {
    public static ChangeQuickRedirect changeQuickRedirect;
    public Context context;
    public ActivityManager activityManager;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-5265782643081795672L);
    }

    public MSCInstrumentation(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8602778)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8602778);
            return;
        }
        this.context = context;
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public final Activity newActivity(ClassLoader classLoader, String str, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        String targetClassName = str;
        Object[] objArr = {classLoader, str, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 191564)) {
            return (Activity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 191564);
        }
        Utils.debugExecTimeBegin("KGAMSCInstrumentation.newActivity");
        // Set before any extra is read, so that unparcelling in IntentAppIdUtil and
        // getBooleanExtra resolves classes through the loader used to create the activity.
        intent.setExtrasClassLoader(classLoader);
        String appId = IntentAppIdUtil.getAppId(intent);
        boolean isEmpty = TextUtils.isEmpty(appId);
        if (isEmpty) {
            // isEmpty still records that the id was missing, and it decides below whether the host
            // redirect applies.
            appId = "YOUR_MSC_APP_ID";

        }
        Class<?> cls = null;
        boolean booleanExtra = intent.getBooleanExtra("skip_mmp_route_process", false);
        if ("YOUR_MSC_APP_ID".equals(appId)) {
            // Same as !isEmpty || booleanExtra: the redirect to KgaMainMSCActivity happens when
            // the intent names the host app or sets skip_mmp_route_process; with no app id and no
            // skip flag, the requested class is kept.
            if (!(isEmpty && !booleanExtra)) {

                Object[] objArr2 = {intent};
                ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, 14946414)) {
                    PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, 14946414);
                } else if (this.activityManager != null) {

                    // Only the top task is inspected, and only its activity count matters: with
                    // exactly one activity and no finishAndStartDone extra, the intent gets
                    // finishAndStart=true.
                    List<ActivityManager.RunningTaskInfo> runningTasks = this.activityManager.getRunningTasks(1);
                    if (runningTasks != null && !runningTasks.isEmpty()) {
                        ActivityManager.RunningTaskInfo runningTaskInfo = runningTasks.get(0);
                        if (runningTaskInfo != null && runningTaskInfo.topActivity != null) {
                            try {
                                if (runningTaskInfo.numActivities == 1) {
                                    if (!intent.getBooleanExtra("finishAndStartDone", false)) {
                                        intent.putExtra("finishAndStart", true);
                                        KgaLogger.logInfo("KGAMSCInstrumentation", " FINISH_AND_START match! ");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                cls = KgaMainMSCActivity.class;
            }
            // Runs for host launches whether or not the redirect applied; Class.forName uses this
            // class's loader, not the classLoader argument, and throws ClassNotFoundException for
            // an unknown name.
            if (MSCActivity.class.isAssignableFrom(Class.forName(str))) {
                Object[] objArr3 = {intent};
                ChangeQuickRedirect changeQuickRedirect4 = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect4, 16029839)) {
                    PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect4, 16029839);
                } else if (intent.getData() == null) {
                    intent.setData(Uri.parse("kangarooa://app.example/msc?appId=YOUR_MSC_APP_ID"));
                }
            }
        } else {
            // For other apps, any MSCActivity subclass is replaced by MSCActivity itself, and
            // other classes pass through unchanged.
            if (MSCActivity.class.isAssignableFrom(Class.forName(str))) {
                cls = MSCActivity.class;
            }
        }
        // Example: the host id given explicitly with an MSCActivity subclass as target ends as
        // KgaMainMSCActivity, with the default URI if data was missing; with cls null, the
        // requested name is used as is.
        if (cls != null) {
            targetClassName = cls.getName();
            intent.setClass(this.context, cls);
        }
        Activity newActivity = super.newActivity(classLoader, targetClassName, intent);
        Utils.debugExecTimeEnd("KGAMSCInstrumentation.newActivity");
        StringBuilder sb = new StringBuilder();
        sb.append(appId);
        sb.append(": newActivity targetClass:");
        sb.append(targetClassName);
        sb.append(", className:");
        sb.append(str);
        sb.append(", hasNoAppId:");
        sb.append(isEmpty);
        sb.append(", skipProcess:");
        sb.append(booleanExtra);
        sb.append(", activity :");
        sb.append(newActivity);
        sb.append(" activity hash:");
        sb.append(newActivity.hashCode());
        KgaLogger.logInfo("KGAMSCInstrumentation", sb.toString());
        KgaLogger.logInfo("KGAMSCInstrumentation", "intent:" + intent);
        return newActivity;
    }
}
