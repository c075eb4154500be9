/*
 * Wires the MSC container into the host in two phases. init does its work only once, under
 * MSCEnvHelper.INIT_LOCK: it may load the V8 debug library, queues a DelayedInitTask, sets the
 * default app id, registers MSCProviderInfo with MsiConstants and MSCEnvInfo with MSCEnvHelper,
 * then sets the debug flag. The queued task later calls delayedInit, annotated @UiThread, which
 * registers the page manager, the network call factory, MSCCityController and a lazily built user
 * center. The static hasInit and userCenter fields hold the state shared across calls.
 */
package com.sankuai.kga.msc;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.UiThread;

import com.meituan.android.singleton.HttpClientProvider;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.extern.MSCHostInitializer;
import com.meituan.msc.modules.api.msi.permission.PermissionModule;
import com.meituan.msc.modules.devtools.MSCV8InspectorUtil;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msi.MsiConstants;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.util.AppStateUtils;

import java.lang.reflect.Method;

@Keep
public class MSCHelper implements MSCHostInitializer {
    public static final String TAG = "MSCHelper";
    public static com.meituan.msc.extern.MSCUserCenter userCenter;
    public static volatile boolean hasInit = false;
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(3953832426933755122L);
    }

    @Override
    public void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7208554)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7208554);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        MSCLogger.info(TAG, "init start");
        synchronized (MSCEnvHelper.INIT_LOCK) {
            // Repeat calls, and calls that waited on the lock, return here; the return also skips
            // the init end log below.
            if (hasInit) {
                return;
            }
            // The flag is set before any step runs, so if a step below throws, no later call will
            // retry initialization.
            hasInit = true;
            initSoDebug(context);
            // Only queued here; MSCEnvHelper decides when delayedInitQueue runs it.
            MSCEnvHelper.delayedInitQueue.enqueue(new DelayedInitTask());
            MSCEnvHelper.setDefaultAppID("YOUR_MSC_APP_ID");
            MsiConstants.init(context, new MSCProviderInfo(context));
            initMSCEnv(context);
            MsiConstants.setDebug(AppStateUtils.isNotCompatible());
        }
        MSCLogger.info(TAG, "init end", System.currentTimeMillis() - currentTimeMillis);
    }

    @UiThread
    public static void delayedInit() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a patch for this static method, accessDispatch runs the patch
        // with a null target instead of the body; many methods in these files open with the same
        // guard.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12072888)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12072888);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        MSCLogger.info(TAG, "delayedInit start");
        MSCEnvHelper.setFusionPageManager(new com.meituan.msc.modules.container.fusion.FusionPageManagerFactory().create());
        com.meituan.msc.extern.NetworkServiceHolder.setNetworkService(HttpClientProvider.getCallFactory("defaultnvnetwork"));
        MSCEnvHelper.setCityController(new MSCCityController());
        MSCEnvHelper.setMSCUserCenter(getMSCUserCenter());
        PermissionModule.raiseDenyLimit();
        MSCLogger.info(TAG, "delayedInit end", System.currentTimeMillis() - currentTimeMillis);
    }

    private static com.meituan.msc.extern.MSCUserCenter getMSCUserCenter() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 528792)) {
            return (com.meituan.msc.extern.MSCUserCenter) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 528792);
        }
        // Built on first use and cached in the static field, so repeat delayedInit calls register
        // the same instance; each getter asks UserCenter afresh through MSCEnvHelper's context, so
        // token and login state are read at call time.
        if (userCenter == null) {
            userCenter = new com.meituan.msc.extern.MSCUserCenter() {
                @Override
                public String getToken() {
                    return UserCenter.getInstance(MSCEnvHelper.getContext()).getToken();
                }

                @Override
                public boolean isLogin() {
                    return UserCenter.getInstance(MSCEnvHelper.getContext()).isLogin();
                }
            };
        }
        return userCenter;
    }

    private void initMSCEnv(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2950118)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2950118);
            return;
        }
        MSCLogger.debug(TAG, "initMSCEnv");
        MSCEnvHelper.init(new MSCEnvInfo(context));
    }

    private static void initSoDebug(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8709453)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8709453);
            return;
        }
        // A null context makes this a no-op.
        if (context == null) {
            return;
        }
        // The V8 debug library is loaded only in the isNotCompatible state, through a reflective
        // static call; any Throwable, including a missing initV8DebugSo method, is printed and
        // swallowed, so init goes on.
        if (AppStateUtils.isNotCompatible()) {
            try {
                Method initV8DebugSo = MSCV8InspectorUtil.class.getMethod("initV8DebugSo", Context.class);
                initV8DebugSo.invoke(null, context);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
