/*
 * Supplies the crash reporter with app identity, build version, process diagnostics and collection
 * switches, computed on each call from global config, process state and the
 * "crash_reporter_config" CIP storage. Most getters read static fields kept by KgaBaseConfig,
 * KgaAppKeys or BaseConfigAsyncTask, so their values depend on those being set first. The limiter
 * returned by l() shares the "crash_reporter_record_count" counter that CrashCountRecorder writes.
 * After repeated Java crashes it clears the app's data directory, then applies CrashRateLimiter's
 * daily quota.
 */
package com.sankuai.kga.init.attach;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.aurora.AuroraReporter;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.snare.m;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.kga.config.KgaAppKeys;
import com.sankuai.kga.config.KgaBaseConfig;
import com.sankuai.kga.init.main.io.BaseConfigAsyncTask;
import com.sankuai.kga.singleton.CityControllerSingleton;
import com.sankuai.kga.util.AppStateUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONObject;

public final class CrashReporterConfig extends com.meituan.crashreporter.d {
    private final Application application;

    public CrashReporterConfig(Application application2) {
        this.application = application2;
    }

    /**
     * Appends the build time to the fixed version, so a build time of "X" gives "1.3.0.X". With no
     * build time the result is empty rather than "1.3.0". MetricsConfig.getVersionName uses the
     * same format.
     */
    @Override
    public final String g() {
        String buildTime = KgaBaseConfig.getBuildTime();
        if (!TextUtils.isEmpty(buildTime)) {
            return "1.3.0." + buildTime;
        }
        return "";
    }

    /**
     * Returns a JSON string of process diagnostics to attach to a crash. It is built fresh on each
     * call, so the heap figures and app id reflect the moment of the call.
     */
    @Override
    public final String k() {
        ClassLoader classLoader = this.application.getApplicationContext().getClassLoader();
        StringBuilder sb = new StringBuilder();
        // Records at most three loaders, walking up the parent chain and stopping early at a null
        // parent; each loader is followed by " ; ".
        for (int i = 0; i < 3 && classLoader != null; i++) {
            sb.append(classLoader.toString());
            sb.append(" ; ");
            classLoader = classLoader.getParent();
        }
        JSONObject jSONObject = new JSONObject();
        StringBuilder sb2 = new StringBuilder();
        // Each entry of CrashReporterTask.serviceNames gets a trailing "; ", and an empty list
        // gives an empty "service" value.
        Iterator it = CrashReporterTask.serviceNames.iterator();
        while (it.hasNext()) {
            sb2.append((String) it.next());
            sb2.append("; ");
        }
        // If a put throws, the rest of the block is skipped, but the keys added so far are still
        // returned.
        try {
            jSONObject.put("process", ProcessUtils.getCurrentProcessName(this.application));
            jSONObject.put("start", com.meituan.android.aurora.AuroraApplication.startTime);
            jSONObject.put("osVersion", Build.VERSION.SDK_INT);
            jSONObject.put("classloader", sb.toString());
            jSONObject.put("service", sb2.toString());
            Runtime runtime = Runtime.getRuntime();
            // These three values are byte counts for this VM's heap, taken from Runtime at the
            // time of the call.
            jSONObject.put("maxMemory", runtime.maxMemory());
            jSONObject.put("totalMemory", runtime.totalMemory());
            jSONObject.put("freeMemory", runtime.freeMemory());
            jSONObject.put("aurora_guid", AuroraReporter.launchGuid);
            "hammerhead".equals(Build.PRODUCT);
            String mscAppId = com.meituan.msc.common.framework.AppLoadTracker.currentAppId;
            // The "mscAppId" key is written only when the tracker holds a non-empty id; otherwise
            // the key is absent.
            if (!TextUtils.isEmpty(mscAppId)) {
                jSONObject.put("mscAppId", mscAppId);
            }
            jSONObject.put("useX5", false);
        } catch (Exception e) {
            Arrays.toString(e.getStackTrace());
        }
        return jSONObject.toString();
    }

    /**
     * Builds a fresh m on each call. It first sets three fields to true, fills in the hash, the
     * version "1.3.0" and the process name, and forces four fields to false. It then turns on
     * further fields from flags in CIP storage.
     */
    @Override
    public final m o() {
        m mVar = new m();
        mVar.a = true;
        mVar.b = true;
        mVar.c = true;
        String mthash = BaseConfigAsyncTask.getMthash();
        Object[] objArr = {mthash};
        ChangeQuickRedirect changeQuickRedirect = m.changeQuickRedirect;
        // Each of the three setters below can be patched. A patch returns the object to continue
        // with, and the requireNonNull that follows fails at once if it returned null. Unpatched,
        // a null hash or process name is stored as an empty string.
        if (PatchProxy.isSupport(objArr, mVar, changeQuickRedirect, 14335118)) {
            mVar = (m) PatchProxy.accessDispatch(objArr, mVar, changeQuickRedirect, 14335118);
        } else {
            if (mthash == null) {
                mthash = "";
            }
            mVar.q = mthash;
        }
        Objects.requireNonNull(mVar);
        Object[] objArr1 = {"1.3.0"};
        ChangeQuickRedirect changeQuickRedirect1 = m.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr1, mVar, changeQuickRedirect1, 997965)) {
            mVar = (m) PatchProxy.accessDispatch(objArr1, mVar, changeQuickRedirect1, 997965);
        } else {
            mVar.r = "1.3.0";
        }
        String currentProcessName2 = ProcessUtils.getCurrentProcessName();
        Objects.requireNonNull(mVar);
        Object[] objArr2 = {currentProcessName2};
        ChangeQuickRedirect changeQuickRedirect2 = m.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr2, mVar, changeQuickRedirect2, 14922924)) {
            mVar = (m) PatchProxy.accessDispatch(objArr2, mVar, changeQuickRedirect2, 14922924);
        } else {
            if (currentProcessName2 == null) {
                currentProcessName2 = "";
            }
            mVar.p = currentProcessName2;
        }
        // h is cleared here and may be set again below, so its final value depends only on the
        // "memorymap_enable" flag and the compatibility check.
        mVar.h = false;
        mVar.e = false;
        mVar.i = false;
        mVar.g = false;
        // Every flag read from this storage defaults to false when absent, and a false flag leaves
        // the matching field as it already was.
        CIPStorageCenter instance = CIPStorageCenter.instance(this.application, "crash_reporter_config", 2);
        if (instance.getBoolean("fd_enable", false)) {
            mVar.m = true;
        }
        if (instance.getBoolean("thread_enable", false)) {
            mVar.l = true;
        }
        if (instance.getBoolean("stderr_enable", false)) {
            mVar.k = true;
        }
        instance.getBoolean("memory_enable", false);
        // With "memorymap_enable" off, h is still turned on when AppStateUtils.isNotCompatible()
        // returns true, or when a patch on CrashReporterTask's redirect does.
        if (!instance.getBoolean("memorymap_enable", false)) {
            Object[] objArr3 = new Object[0];
            ChangeQuickRedirect changeQuickRedirect3 = CrashReporterTask.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr3, null, changeQuickRedirect3, 7803604) ? ((Boolean) PatchProxy.accessDispatch(objArr3, null, changeQuickRedirect3, 7803604)).booleanValue() : AppStateUtils.isNotCompatible()) {
                mVar.h = true;
            }
        } else {
            mVar.h = true;
        }
        if (instance.getBoolean("sigquit_enable", false)) {
            mVar.d = true;
        }
        return mVar;
    }

    @Override
    public final boolean s() {
        // Unlike the switches read in o(), "logan_enable" defaults to true, so this returns true
        // unless storage explicitly holds false.
        return CIPStorageCenter.instance(this.application, "crash_reporter_config", 2).getBoolean("logan_enable", true);
    }

    @Override
    public final String m() {
        return MTGuard.DfpId;
    }

    @Override
    public final String r() {
        return KgaBaseConfig.uuid;
    }

    @Override
    public final String q() {
        UserCenter instance = UserCenter.getInstance(this.application);
        // Gives the logged-in user's id as a decimal string, or "0" when there is no UserCenter
        // instance or nobody is logged in.
        return String.valueOf(instance != null && instance.isLogin() ? instance.getUser().id : 0L);
    }

    @Override
    public final String n() {
        return ProcessUtils.getCurrentProcessName();
    }

    @Override
    public final String c() {
        return KgaAppKeys.appTag;
    }

    @Override
    public final String b() {
        return BaseConfigAsyncTask.getMthash();
    }

    @Override
    public final String p() {
        return KgaAppKeys.appKey;
    }

    @Override
    public final String e() {
        return "1.3.0";
    }

    @Override
    public final String h() {
        // Initialises the channel on first use if nothing has set it yet. Later calls return the
        // cached static value without calling initChannel again.
        if (KgaBaseConfig.channel == null) {
            BaseConfigAsyncTask.initChannel(this.application);
        }
        return KgaBaseConfig.channel;
    }

    @Override
    public final long i() {
        return CityControllerSingleton.getCityController().getCityId();
    }

    @Override
    public final com.meituan.crashreporter.crash.b l() {
        // Wraps CrashRateLimiter so that every rate-limit check first consults the Java crash
        // count stored by CrashCountRecorder. The override is synchronized like the base method.
        return new CrashReporterTask.CrashRateLimiter(this.application.getApplicationContext()) {
            @Override
            public final synchronized boolean a(String str, boolean z) {
                Context applicationContext = CrashReporterConfig.this.application.getApplicationContext();
                ChangeQuickRedirect changeQuickRedirect = CrashReporterTask.changeQuickRedirect;
                Object[] objArr = {applicationContext};
                ChangeQuickRedirect changeQuickRedirect2 = CrashReporterTask.changeQuickRedirect;
                // A patch on CrashReporterTask's redirect can supply the count. Otherwise the
                // count is read from "crash_reporter_record_count" and defaults to 0 when absent.
                int intValue = PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9890503) ? ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9890503)).intValue() : applicationContext.getSharedPreferences("crash_reporter_record_count", Context.MODE_PRIVATE).getInt("crash_reporter_java_count", 0);
                // After repeated Java crashes, wipe the app's data directory
                if (intValue >= 2) {
                    // deleteRecursively keeps files whose names contain
                    // "crash_reporter_record_count" or "MTCrashStrategy", so both preference files
                    // survive the wipe. The stored count therefore stays at 2 or more, and every
                    // later check wipes again.
                    deleteRecursively(new File(CrashReporterConfig.this.application.getApplicationInfo().dataDir));
                    // Records the wipe as an "app_stability" event and attaches the str passed to
                    // this check.
                    com.meituan.android.common.sniffer.e.f("app_stability", "crash", "clear_app_data", "清空app用户数据", str);
                }
                // The wipe does not decide the outcome: whether the report is allowed still comes
                // from the daily quota in CrashRateLimiter.a.
                return super.a(str, z);
            }
        };
    }
}
