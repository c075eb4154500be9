/*
 * Startup task named "HornTask" that initialises Horn with HornConfigProvider and subscribes the
 * app to its remote config keys. The WebView load key is chosen by process bitness and registered
 * with device fingerprint and city id parameters. Three more keys go to the MSC and health-check
 * callbacks. Every method first lets a matching PatchProxy patch run in its place.
 */
package com.sankuai.kga.init.main.ui;

import android.app.Application;
import android.os.Build;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.mtwebkit.internal.MTWebViewConfigManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;
import com.sankuai.kga.AuroraLaunchController;
import com.sankuai.kga.singleton.AddressControllerSingleton;
import com.sankuai.kga.util.KgaLogger;

import java.util.HashMap;

import org.json.JSONObject;

public final class HornConfigTask extends com.meituan.android.aurora.Task {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(2954842882721543653L);
    }

    @Override
    public final void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10297055)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10297055);
            return;
        }
        Horn.init(application, new HornConfigProvider());
        if (AuroraLaunchController.getInstance().isAvailable()) {
            Horn.debug(application, true);
        }
        // 32-bit processes subscribe to "mtwebview_load" and 64-bit ones to "mtwebview_load_64".
        // The flag is forwarded to applyLoadConfig so it knows which variant it received.
        if (!ProcessUtils.is64Bit()) {
            registerConfigCallback("mtwebview_load", false);
        } else {
            registerConfigCallback("mtwebview_load_64", true);
        }
        Horn.register("mtwebview_msc_use", new MscUseCallback());
        Horn.register("mtwebview_msc_use_config", new MscUseConfigCallback());
        Horn.register("health_check", new HealthCheckCallback());
    }

    public HornConfigTask() {
        // The patch check runs after super, so a patch cannot change the task name.
        super("HornTask");
        Object[] objArr = {"HornTask"};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2607762)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2607762);
        }
    }

    /**
     * Registers a callback for the given key that passes each enabled payload, parsed as JSON, to
     * MTWebViewConfigManager together with the 64-bit flag.
     */
    public static void registerConfigCallback(final String str, final boolean z) {
        Object[] objArr = {str, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12380283)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12380283);
            return;
        }
        // Values are computed here, once, so the city id sent is the one current at registration.
        HashMap<String, Object> hashMap = new HashMap<String, Object>() {
            {
                put("buildFingerprint", Build.FINGERPRINT);
                put("cityId", String.valueOf(AddressControllerSingleton.getAddressController().getCityId()));
            }
        };
        HornCallback hornCallback = new HornCallback() {
            @Override // com.meituan.android.common.horn.HornCallback
            public void onChanged(boolean z2, String str2) {
                // A disabled key applies nothing.
                if (!z2) {
                    return;
                }
                try {
                    MTWebViewConfigManager.applyLoadConfig(new JSONObject(str2), z);
                } catch (Exception e) {
                    KgaLogger.logInfo("HornTask", e.getMessage());
                }
            }
        };
        Horn.register(str, hornCallback, hashMap);
    }
}
