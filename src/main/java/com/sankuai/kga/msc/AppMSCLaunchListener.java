/*
 * Turns MSC launch callbacks into cold-start measurements for the host mini-app. onLaunchStart
 * puts a homePageInitBefore mark into both ColdStartTracker and ColdStartMetrics. For the host app
 * id only, onLaunchEvent works out how the first page was rendered and builds a tag map that it
 * hands to ColdStartTracker.setCache. It marks launch completion when a cached or snapshot render
 * was used. In the AppStateUtils.isNotCompatible() state it also toasts the start time and the
 * elapsed time. Both trackers are shared singletons.
 */
package com.sankuai.kga.msc;

import android.text.TextUtils;

import com.meituan.msc.common.utils.ToastUtils;
import com.meituan.msc.lib.interfaces.MSCLaunchListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.KgaApplication;
import com.sankuai.kga.init.ColdStartTracker;
import com.sankuai.kga.perf.ColdStartMetrics;
import com.sankuai.kga.singleton.CityControllerSingleton;
import com.sankuai.kga.util.AppLaunchReporter;
import com.sankuai.kga.util.AppStateUtils;
import com.sankuai.kga.util.KgaLogger;

import java.util.HashMap;
import java.util.Map;

public class AppMSCLaunchListener implements MSCLaunchListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(7858591655339676461L);
    }

    @Override
    public void onLaunchStart(String appId) {
        Object[] objArr = {appId};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16322734)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16322734);
            return;
        }
        // The same mark name goes to both trackers; onLaunchEvent later adds home_fp and
        // app_LaunchCompleted to them.
        ColdStartTracker.getInstance().trackLog("homePageInitBefore");
        ColdStartMetrics.getInstance().recordMark("homePageInitBefore");
    }

    @Override
    public void onLaunchError(String appId, String pkgName) {
    }

    @Override
    public void onLaunchEvent(String appId, String pkgName, Map<String, Object> params) {
        Object[] objArr = {appId, pkgName, params};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9878581)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9878581);
            return;
        }
        // Events from any other app id go to the else branch, where they are only logged.
        if ("YOUR_MSC_APP_ID".equals(appId)) {
            // While KgaApplication.policyAccepted is true, the event is logged and nothing is
            // recorded, not even home_fp.
            if (KgaApplication.policyAccepted) {
                KgaLogger.logInfo("KGAMSCLaunchListener", "onFirstRender in showPolityDialog");
                return;
            }
            // A null params map also records nothing; the city id goes into the map as a string.
            if (params != null) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("city_id", String.valueOf(CityControllerSingleton.getCityController().getCityId()));
                map.put("app_id", appId);
                map.put("page", pkgName);
                String URLCONFIG_CONTAINER = "container";
                map.put(URLCONFIG_CONTAINER, "msc");
                String URLCONFIG_RENDER_TYPE = "render_type";
                boolean usedRenderCache = false;
                // A present value must be a Boolean, because the unboxing cast throws on null or
                // on any other type; a missing key means no render cache.
                if (params.containsKey("usedRenderCache")) {
                    Object con = params.get("usedRenderCache");
                    usedRenderCache = (boolean) con;
                }

                String TPL_TYPE = "";
                // A key that holds null leaves TPL_TYPE null, which the equals and
                // TextUtils.isEmpty checks below treat as no template.
                if (params.containsKey("snapshotTemplateType")) {
                    Object type = params.get("snapshotTemplateType");
                    TPL_TYPE = (String) type;
                }

                // The runtime snapshot wins over the render cache: usedRenderCache true with
                // snapshotTemplateType snapshot_template_html_runTime gives render_type
                // snapshot_runtime and one reportLaunchTime call with that value; a normal render
                // reports nothing.
                if ("snapshot_template_html_runTime".equals(TPL_TYPE)) {
                    map.put(URLCONFIG_RENDER_TYPE, "snapshot_runtime");
                    AppLaunchReporter.reportLaunchTime("snapshot_runtime");
                } else if (usedRenderCache) {
                    map.put(URLCONFIG_RENDER_TYPE, "used_rendercache");
                    AppLaunchReporter.reportLaunchTime("used_rendercache");
                } else {
                    map.put(URLCONFIG_RENDER_TYPE, "normal");
                }

                ColdStartTracker.getInstance().trackLog("home_fp");
                String URLCONFIG_END_TYPE = "end_type";
                // Any non-empty template type counts here, not just the runtime one; a normal
                // render without a template leaves end_type unset and marks no completion.
                if (usedRenderCache || !TextUtils.isEmpty(TPL_TYPE)) {

                    map.put(URLCONFIG_END_TYPE, "fp");
                    ColdStartTracker.getInstance().trackLog("app_LaunchCompleted");
                    ColdStartMetrics.getInstance().recordMark("app_LaunchCompleted");
                }

                ColdStartTracker.getInstance().setCache(map);
                KgaLogger.logInfo("raptor_cold", "onFirstRender isFirst:" + ColdStartTracker.getInstance
                        ().isReady() + " isAbandon" + com.meituan.android.aurora.AuroraLauncher.getInstance().isAbandoned());
                KgaLogger.logInfo("raptor_cold", "onFirstRender usedRenderCache:" + usedRenderCache +
                        " snapshotTemplateType:" + TPL_TYPE);

                // The second toast reads render_type back out of the map.
                if (AppStateUtils.isNotCompatible()) {
                    String URLCONFIG_START_IMSG = "Start: ";
                    ToastUtils.show(URLCONFIG_START_IMSG + ColdStartTracker.getInstance().startTime);
                    String URLCONFIG_FP_IMSG = "FP: ";
                    String URLCONFIG_COMMA_SPACE = ", ";
                    ToastUtils.show(URLCONFIG_FP_IMSG + map.get(URLCONFIG_RENDER_TYPE)
                            + URLCONFIG_COMMA_SPACE + ColdStartTracker.getInstance().getElapsedTime());
                }
            }
        } else {
            KgaLogger.logInfo("KGAMSCLaunchListener", "onFirstRender is not host appId");
        }
    }

}
