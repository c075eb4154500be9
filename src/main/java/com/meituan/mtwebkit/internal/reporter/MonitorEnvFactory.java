/*
 * Creates a MetricMonitor for the "MTWebViewT3Env" metric. createMonitor makes a throwaway factory
 * and calls createEnvironment, which builds the monitor from the application context. It tags the
 * monitor with app version, OS release and device model through buildBaseInfo, then copies each
 * extras entry in as a tag. Last, it adds the single value 1.0 under the metric name. Each method
 * first lets a PatchProxy replacement handle the call when one is registered.
 */
package com.meituan.mtwebkit.internal.reporter;

import android.content.Context;
import android.os.Build;

import com.dianping.monitor.impl.MetricMonitor;
import com.meituan.mtwebkit.internal.env.AppEnv;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

public final class MonitorEnvFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-1725720839968719221L);
    }

    public static MetricMonitor createMonitor(AppEnv env, Map extras) {
        // The metric name and 1.0f are packed with the real arguments, so a replacement sees four
        // arguments although the method takes two.
        Object[] objArr = {env, "MTWebViewT3Env", new Float(1.0f), extras};
        ChangeQuickRedirect changeQuickRedirect = MonitorEnvFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 4990756)) {
            return (MetricMonitor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 4990756);
        }
        return new MonitorEnvFactory().createEnvironment(env, extras);
    }

    public final MetricMonitor createEnvironment(AppEnv env, Map extras) {
        MetricMonitor envBuilder;
        Object[] objArr = {env, extras};
        ChangeQuickRedirect changeQuickRedirect = MonitorEnvFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 427217)) {
            envBuilder = (MetricMonitor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 427217);
        } else {
            Context applicationContext = env.getApplicationContext();
            env.getAppID();
            envBuilder = new MetricMonitor(644, applicationContext);
            buildBaseInfo(envBuilder, applicationContext);
            // Keys and values are cast to String, so a non-String entry in extras throws
            // ClassCastException. These tags are added after the three base tags.
            for (Map.Entry entry : (Set<Map.Entry>) extras.entrySet()) {
                envBuilder.addTag((String) entry.getKey(), (String) entry.getValue());
            }
        }
        // addValues runs after either branch, so a monitor produced by a replacement also receives
        // the 1.0 value. The object returned by addValues is what callers get.
        return envBuilder.addValues("MTWebViewT3Env", Arrays.asList(new Float[]{Float.valueOf(1.0f)}));
    }

    private void buildBaseInfo(MetricMonitor envBuilder, Context context) {
        Object[] objArr = {envBuilder, context};
        ChangeQuickRedirect changeQuickRedirect = MonitorEnvFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1255951)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1255951);
            return;
        }
        envBuilder.addTag("app_version", getVersionName(context));
        envBuilder.addTag("system_version", Build.VERSION.RELEASE);
        envBuilder.addTag("model", Build.MODEL);
    }

    private String getVersionName(Context context) {
        String versionName;
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = MonitorEnvFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 291154)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 291154);
        }
        // A null context, or any Throwable from the package lookup, yields an empty string instead
        // of propagating out of monitor creation.
        if (context != null) {
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 16384).versionName;
            } catch (Throwable th) {
                versionName = "";
            }
        } else {
            versionName = "";
        }
        return versionName;
    }
}
