/*
 * One-shot receiver that shows a message snackbar over an activity. On the first delivery while
 * the activity is alive, it unregisters itself from LocalBroadcastManager. It then reads the
 * message and showBottom extras and shows the text centered, or at the bottom with a margin. The
 * activity is held through a weak reference, so a pending registration does not keep it reachable.
 */
package com.sankuai.android.share.keymodule.SharePanel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.common.util.ShareDisplayUtils;
import com.sankuai.meituan.android.ui.widget.SnackbarBuilder;

import java.lang.ref.WeakReference;

/**
 * 广播接收器
 */
public class ShareBroadcastReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinReporter.reportId(292960537013510318L);
    }

    public WeakReference<Activity> activityRef;

    public ShareBroadcastReceiver(Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, 4787453)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, 4787453);
            return;
        }
        activityRef = new WeakReference(activity);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, 1746510)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, 1746510);
            return;
        }

        Activity activity = activityRef.get();
        // Nothing is shown for a collected or finishing activity, because the snackbar is built on
        // that activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Unregistering comes before the intent checks, so even a null intent or an empty message
        // uses up this receiver.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
        if (intent == null) {
            return;
        }

        String message = intent.hasExtra("message") ? intent.getStringExtra("message") : "";
        boolean showBottom = intent.hasExtra("showBottom") ? intent.getBooleanExtra("showBottom", false) : false;

        if (TextUtils.isEmpty(message)) {
            return;
        }
        int gravity = Gravity.CENTER;
        // showBottom puts the bar at bottom center with a 50 dp bottom margin converted to pixels;
        // otherwise it is centered with no margin.
        if (showBottom) {
            gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        }
        int margin = 0;
        if (showBottom) {
            margin = ShareDisplayUtils.dip2px(context, 50);
        }
        new SnackbarBuilder(activity, message, -1).setGravity(gravity).setBottomMargin(margin).show();
    }
}
