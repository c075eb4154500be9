/*
 * Supplies push settings by overriding methods of g: resource ids for the notification icons and
 * icon color, the app name string, a fixed URI string, a device id, a mac value and a flag from
 * AppStateUtils. Every override except b() first asks PatchProxy whether a redirect is installed
 * for it and, if so, returns the dispatched result instead of running its own body. The Context
 * given to the constructor is kept in a field that e() and a() read. Only a() has real logic: it
 * chooses where the union id comes from by process, and it may block a background thread once for
 * a retry.
 */
package com.sankuai.kga.push;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.g;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.unionid.UnionIdHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.kga.R;
import com.sankuai.kga.config.KgaBaseConfig;
import com.sankuai.kga.util.AppStateUtils;
import com.sankuai.kga.util.KgaLogger;

import java.util.Arrays;

public class AppPushEnvironment extends g {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-7726459264183395868L);
    }

    /**
     * Read by e() and a(). It is assigned only on the unredirected constructor path, so a
     * redirected constructor leaves it null unless the patch sets it.
     */
    public Context context;

    public AppPushEnvironment(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = AppPushEnvironment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4743898)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4743898);
        } else {
            this.context = context;
        }
    }

    /** Large notification icon. */
    @Override // com.dianping.base.push.pushservice.g
    public final int c() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppPushEnvironment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4888315)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4888315);
        }
        return R.drawable.push_big_notify;
    }

    /** App name, used as default notification title. */
    @Override // com.dianping.base.push.pushservice.g
    public final String e() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppPushEnvironment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12363230)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12363230);
        }
        // The string is looked up through the stored context on every call rather than cached, so
        // it follows that context's current resource configuration, such as its locale.
        return this.context.getString(R.string.app_name);
    }

    /** Default url opened by a notification. */
    @Override // com.dianping.base.push.pushservice.g
    public final String f() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppPushEnvironment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14250018)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14250018);
        }
        return "kangarooa://app.example";
    }

    /** Device id: the union id, waiting once for it to appear outside the main process. */
    @Override // com.dianping.base.push.pushservice.g
    public final String a() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppPushEnvironment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 5840494)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 5840494);
        }
        // Declared outside the first try block so that the second block, including its catch, can
        // still return the value read here.
        String unionIdFromLocal;
        try {
            // In the main process the value comes straight from Statistics.getUnionId(), with no
            // emptiness check and no wait. Only other processes read the locally stored union id.
            if (ProcessUtils.isMainProcess(context)) {
                return Statistics.getUnionId();
            }
            unionIdFromLocal = UnionIdHandler.getSingleInstance(context).getUnionIdFromLocal();
        } catch (Exception e2) {
            StackTraceElement[] stackTrace2 = e2.getStackTrace();
            KgaLogger.logError("AppPushEnvironment", Arrays.toString(stackTrace2));
            return "";
        }
        try {
            KgaLogger.logError("pushInit", "pre getDeviceId: " + unionIdFromLocal);
            // An empty or null first read triggers exactly one retry.
            if (TextUtils.isEmpty(unionIdFromLocal)) {
                // The 1.5 second sleep happens only off the main thread, so the main looper is
                // never blocked. On the main thread the retry runs at once. An interrupt ends the
                // wait early, and the retry still runs.
                if (Looper.getMainLooper() != Looper.myLooper()) {
                    try {
                        Thread.sleep(1500L);
                    } catch (InterruptedException unused) {
                    }
                }
                unionIdFromLocal = UnionIdHandler.getSingleInstance(context).getUnionIdFromLocal();
            }
            // A null left after the retry becomes an empty string, so this path never returns
            // null.
            if (TextUtils.isEmpty(unionIdFromLocal)) {
                unionIdFromLocal = "";
            }
            KgaLogger.logError("pushInit", "end getDeviceId: " + Statistics.getUnionId());
            return unionIdFromLocal;
        } catch (Exception e) {
            StackTraceElement[] stackTrace = e.getStackTrace();
            KgaLogger.logError("AppPushEnvironment", Arrays.toString(stackTrace));
            return unionIdFromLocal;
        }
    }

    /** Notification icon background color. */
    @Override // com.dianping.base.push.pushservice.g
    public final int d() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppPushEnvironment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15383711)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15383711);
        }
        return R.color.push_icon_background;
    }

    /** Device mac address. */
    @Override // com.dianping.base.push.pushservice.g
    public final String b() {
        // Reads the static field on each call with no PatchProxy check, so a later change to
        // KgaBaseConfig.mac shows up without rebuilding this object.
        return KgaBaseConfig.mac;
    }

    /** Small notification icon. */
    @Override // com.dianping.base.push.pushservice.g
    public final int g() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppPushEnvironment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13873767)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13873767);
        }
        return R.drawable.push_small_notify;
    }

    /** Debug mode of the push service. */
    @Override // com.dianping.base.push.pushservice.g
    public boolean i() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = AppPushEnvironment.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14106235)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14106235);
        }
        // Computed by AppStateUtils.isNotCompatible() on every call; DebugPushEnvironment replaces
        // this with a stored setting.
        return AppStateUtils.isNotCompatible();
    }
}
