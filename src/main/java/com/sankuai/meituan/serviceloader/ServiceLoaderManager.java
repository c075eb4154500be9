/*
 * Keeps a process-wide registry, built in code, that maps each interface name to a table of
 * alias-to-implementation-class-name entries, and creates service objects from it.
 * ensureInitialized fills the registry once under the class lock through initServiceMap and
 * initVoidClassNames. The lookup paths findImplementations and copyServiceMap call it first, so
 * lookups work even if init was never called; init is where an ErrorCallback and an application
 * context are supplied. findImplementations narrows a table by alias, loadServicesWithArgs turns
 * the chosen class names into objects through InstanceCreator and the loader from getClassLoader,
 * and getLoader wraps one table in a ServiceSelector. All methods except register and
 * isInitialized first ask PatchProxy whether to dispatch, and if so they return its result instead
 * of running their own body.
 */
package com.sankuai.meituan.serviceloader;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msi.api.preload.IContainerPreloadBizProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All state is held in static fields and every method is static, so the registry, the error
 * callback and the context are shared by all callers in the process.
 */
public final class ServiceLoaderManager {

    /**
     * Becomes true at the end of the first ensureInitialized run that gets past the patch check,
     * whether or not loading succeeded, and nothing here sets it back to false. It is volatile so
     * that isInitialized, which takes no lock, sees the write.
     */
    public static volatile boolean initialized = false;

    /**
     * The callback that reportError forwards to. It stays null, and reported errors are dropped,
     * until init is given a non-null listener or other code assigns this public field.
     */
    public static ErrorCallback errorListener;

    /**
     * Registry keyed by interface name in the form Class.getName returns, with each value mapping
     * an alias to an implementation class name. It is null until initServiceMap runs and non-null
     * once ensureInitialized has run its own body, and findImplementations may hand its inner maps
     * out directly.
     */
    public static volatile Map<String, Map<String, String>> serviceMap;

    /**
     * Set of implementation class names, stored as keys with Void.class as a placeholder value;
     * each of the six names put by initVoidClassNames also appears as an implementation in
     * serviceMap. ensureInitialized replaces a null value with an empty immutable map.
     */
    public static volatile Map<String, Object> voidClassNames;

    /**
     * Passed, together with a per-method numeric id, to every PatchProxy.isSupport and
     * accessDispatch call; nothing in this class assigns it, so it keeps whatever value outside
     * code gives it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once when the class is initialized, before any static method body, and passes a
        // fixed id to PaladinReporter.reportId.
        PaladinReporter.reportId(4235261025051436772L);
    }

    /**
     * Fills serviceMap and voidClassNames on the first call and returns at once on later calls.
     * Because it is synchronized on the class, concurrent first callers wait until one of them has
     * finished, and they then find initialized already true.
     */
    public static synchronized void ensureInitialized() {
        // When PatchProxy reports support for this id, the dispatched call replaces the whole
        // body, including the initialized check and the flag update.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8903988)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8903988);
            return;
        }
        // The flag is set even after a failed load, so later calls do not retry a failure; the
        // maps stay as the first run left them.
        if (initialized) {
            return;
        }

        // initServiceMap runs first, so if it throws, initVoidClassNames is skipped and
        // voidClassNames falls back to an empty map below.
        try {
            initServiceMap();
            initVoidClassNames();
        } catch (Throwable e) {
            // Any Throwable, Errors included, is wrapped with a fixed message and passed to
            // reportError instead of escaping. Callers such as findImplementations then carry on
            // with whatever the maps hold.
            reportError(new RuntimeException("ServiceLoader fail to load meta info.", e));
        }

        // Covers a serviceMap that was never assigned, for example when the patch path for
        // initServiceMap ran instead of its body. If initServiceMap throws after its first
        // assignment, the partly filled map is kept and not replaced here.
        if (serviceMap == null) {
            serviceMap = Collections.emptyMap();
        }

        // The same guarantee for voidClassNames, which is also still null when initServiceMap
        // threw before initVoidClassNames could run.
        if (voidClassNames == null) {
            voidClassNames = Collections.emptyMap();
        }
        // Written only after both maps are non-null. Since the field is volatile, a thread that
        // reads true through isInitialized also sees the assigned maps.
        initialized = true;
    }

    /**
     * Reads only the IContainerPreloadBizProvider table and returns a ServiceSelector over the
     * matching entries, built with the current class loader, or null when nothing matches. A null
     * or empty alias selects the whole table. With the registry built below, alias msc gives a
     * selector over the single msc entry, and any other non-empty alias returns null.
     */
    public static ServiceSelector getLoader(String alias) {
        if (PatchProxy.isSupport(new Object[]{IContainerPreloadBizProvider.class, alias}, null, changeQuickRedirect, 13662122)) {
            return (ServiceSelector) PatchProxy.accessDispatch(new Object[]{IContainerPreloadBizProvider.class, alias}, null, changeQuickRedirect, 13662122);
        }
        // The key is built with getName, the same form under which initServiceMap stores this
        // interface's table.
        Map<String, String> implementations = findImplementations(IContainerPreloadBizProvider.class.getName(), alias);
        // An empty map means either that the interface has no table or that the alias is unknown;
        // in both cases no selector is made, so callers must handle null.
        if (!implementations.isEmpty()) {
            return new ServiceSelector<>(implementations, alias, getClassLoader());
        }
        return null;
    }

    /**
     * Returns one interface's table narrowed by alias: the whole table for a null or empty alias,
     * a one-entry map for a known alias, and an empty immutable map otherwise. It triggers lazy
     * initialization, so it can be the first call made on this class.
     */
    public static Map<String, String> findImplementations(String interfaceName, String alias) {
        if (PatchProxy.isSupport(new Object[]{interfaceName, alias}, null, changeQuickRedirect, 2082707)) {
            return (Map) PatchProxy.accessDispatch(new Object[]{interfaceName, alias}, null, changeQuickRedirect, 2082707);
        }
        // Initialization happens here and not in getLoader or loadServicesWithArgs, because both
        // of those reach the registry through this method.
        ensureInitialized();
        // The name must match a key exactly; a simple class name, or a nested interface written
        // with a dot instead of a dollar sign, finds nothing.
        Map<String, String> implMap = serviceMap.get(interfaceName);
        // Covers an interface name that was never registered as well as a registered but empty
        // table.
        if (implMap == null || implMap.isEmpty()) {
            return Collections.emptyMap();
        } else if (TextUtils.isEmpty(alias)) {
            return implMap;
        } else {
            // For example, the IMsiComponent table with alias MSIInput yields the Input
            // implementation, while an alias that exists only in another interface's table yields
            // null here.
            String implName = implMap.get(alias);
            // A missing alias and an alias mapped to an empty string are treated alike, and both
            // give an empty result.
            if (TextUtils.isEmpty(implName)) {
                return Collections.emptyMap();
            } else {
                // The result is immutable and keyed by the caller's alias, so it has the same
                // shape as the whole-table result and callers can loop over either the same way.
                return Collections.singletonMap(alias, implName);
            }
        }
    }

    /**
     * Puts the filled inner map under its interface name and returns a new inner map of the given
     * capacity for the next interface.
     */
    private static HashMap<String, String> register(Map<String, Map<String, String>> outer, String interfaceName,
            Map<String, String> filled, int capacity) {
        // The capacity argument sizes the map being returned, that is the next interface's table,
        // not the one being stored. initServiceMap picks it as the next table's entry count
        // divided by 0.75, truncated, plus one, so that table fills without rehashing.
        outer.put(interfaceName, filled);
        return new HashMap<>(capacity);
    }

    /**
     * Builds all 47 interface tables as a chain. Each register call stores the table just filled
     * and returns the next empty one, whose local variable is named after the interface it is
     * later stored under, and the last table is stored with a plain put. Calling this again
     * replaces serviceMap with a new map built from scratch.
     */
    public static void initServiceMap() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 11050223)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 11050223);
            return;
        }
        // 63 follows the same sizing rule for the 47 outer keys: 47 / 0.75 is 62.67, truncated to
        // 62, plus one is 63.
        serviceMap = new HashMap<>(63);

        // Each register call registers the map filled so far under the given interface name
        // and hands back a new map with the given capacity for the next interface.
        HashMap<String, String> iMapiServiceProvider = new HashMap<>(2);
        // Capacity 2 fits this single entry, since 1 / 0.75 truncates to 1 and one more is 2; the
        // same value is used for every one-entry table below.
        iMapiServiceProvider.put("common_mapi_service_provider", "com.sankuai.network.MTMapiServiceProviderImpl");

        // 53 sizes the next table for its 39 entries: 39 / 0.75 is exactly 52, plus one is 53.
        HashMap<String, String> baseJsHandler = register(serviceMap, "com.dianping.mapi.msi.IMapiServiceProvider", iMapiServiceProvider, 53);
        baseJsHandler.put("ffp.addCustomTags", "com.meituan.android.common.weaver.impl.knb.FFPCustomTags");
        baseJsHandler.put("ffp.record", "com.meituan.android.common.weaver.impl.knb.FFPJsHandlerO");
        baseJsHandler.put("getAccessibilityStatus", "com.dianping.titans.js.jshandler.GetAccessibilityStatusJsHandler");
        baseJsHandler.put("getOfflineBundle", "com.dianping.titans.offline.bridge.GetOfflineBundleJsHandler");
        baseJsHandler.put("grocery.recordStep", "com.sankuai.kga.perf.betterlink.bridge.StepRecordHandler");
        baseJsHandler.put("location.getLocationFingerprint", "com.meituan.android.common.locate.util.LocationFingerprintJsHandler");
        baseJsHandler.put("location.getLocationFingerprintWithGzip", "com.meituan.android.common.locate.util.LocationFingerprintWithGzipJsHandler");
        baseJsHandler.put("map.preloadMap", "com.meituan.msi.lib.map.api.knb.MapPreloadJSHandler");
        baseJsHandler.put("meituan.bindQQ", "com.meituan.passport.oauthlogin.jsbridge.QQBindJSHandler");
        baseJsHandler.put("meituan.bindWechat", "com.meituan.passport.oauthlogin.jsbridge.WechatBindJSHandler");
        baseJsHandler.put("meituan.changeUserWithDeleUser", "com.meituan.passport.changeuser.DeleteUserJSHandler");
        baseJsHandler.put("meituan.changeUserWithGetList", "com.meituan.passport.changeuser.GetUserListJSHandler");
        baseJsHandler.put("meituan.changeUserWithLogin", "com.meituan.passport.changeuser.UserLoginJSHandler");
        baseJsHandler.put("meituan.getLoginAuthTicket", "com.meituan.passport.jsbridge.GetAuthTicketJSHandler");
        baseJsHandler.put("meituan.getUIConfig", "com.meituan.passport.jsbridge.UIConfigJSHandler");
        baseJsHandler.put("meituan.loginByWechat", "com.meituan.passport.oauthlogin.jsbridge.WechatLoginJSHandler");
        baseJsHandler.put("meituan.otherLoginType", "com.meituan.passport.otherlogintype.OtherTypeLoginJsHandler");
        baseJsHandler.put("meituan.showChinaOperatorLoginDialog", "com.meituan.passport.onekeylogin.jsbridge.ShowOperatorLoginDialog");
        baseJsHandler.put("meituan.updateUserInfo", "com.meituan.passport.jsbridge.UpdateUserInfo");
        baseJsHandler.put("meituan.uploadPortrait", "com.meituan.passport.jsbridge.uploadportrait.UploadPortraitJSHandler");
        baseJsHandler.put("pike.aggAuthenticate", "com.dianping.sdk.pike.knb.AuthAggClientJsHandler");
        baseJsHandler.put("pike.initAggClient", "com.dianping.sdk.pike.knb.InitAggClientJsHandler");
        baseJsHandler.put("pike.joinAggClient", "com.dianping.sdk.pike.knb.JoinAggClientJsHandler");
        baseJsHandler.put("pike.leaveAggClient", "com.dianping.sdk.pike.knb.LeaveAggClientJsHandler");
        baseJsHandler.put("pike.releaseAggClient", "com.dianping.sdk.pike.knb.ReleaseAggClientJsHandler");
        baseJsHandler.put("pike.sendAggMessage", "com.dianping.sdk.pike.knb.SendAggMessageJsHandler");
        baseJsHandler.put("privacy.getHistories", "com.meituan.android.privacy.histories.PrivacyHistoriesJsHandler");
        baseJsHandler.put("speechAsr.endRecognize", "com.meituan.ai.speech.sdk.knb.JsStopRecogHandler");
        baseJsHandler.put("speechAsr.getSpeechSDKInfo", "com.meituan.ai.speech.sdk.knb.JsSDKInfoHandler");
        baseJsHandler.put("speechAsr.init", "com.meituan.ai.speech.sdk.knb.JsInitSpeechRecognizerHandler");
        baseJsHandler.put("speechAsr.startRecognize", "com.meituan.ai.speech.sdk.knb.JsStartRecogHandler");
        baseJsHandler.put("unregisterServiceWorker", "com.dianping.titans.offline.bridge.UnregisterServiceWorkerJsHandler");
        baseJsHandler.put("uuid.getoaid", "com.meituan.android.common.unionid.oneid.OaidJsHandler");
        baseJsHandler.put("yoda.getSensorData", "com.meituan.android.yoda.bridge.knb.GetSensorDataJsHandler");
        baseJsHandler.put("yoda.resizeDialogVerifySize", "com.meituan.android.yoda.bridge.knb.PopWindowResizeJsHandler");
        baseJsHandler.put("yoda.startPickSensorData", "com.meituan.android.yoda.bridge.knb.StartPickSensorDataJsHandler");
        baseJsHandler.put("yoda.stopPickSensorData", "com.meituan.android.yoda.bridge.knb.StopPickSensorDataJsHandler");
        baseJsHandler.put("yoda.useMobileNetRequest", "com.meituan.android.yoda.bridge.knb.UseMobileNetRequestJsHandler");
        baseJsHandler.put("yoda.yodaInfo", "com.meituan.android.yoda.bridge.knb.YodaInfoJsHandler");

        // The following tables hold one implementation each, so the requested capacity drops back
        // to 2.
        HashMap<String, String> CIPSBusinessCleaner = register(serviceMap, "com.dianping.titans.js.jshandler.BaseJsHandler", baseJsHandler, 2);
        CIPSBusinessCleaner.put("logan", "com.dianping.networklog.LoganCIPSBusinessCleaner");

        // The interface string on each register line names the table filled just above it, not the
        // variable that the call assigns.
        HashMap<String, String> fFPRenderEndListener = register(serviceMap, "com.meituan.android.cipstorage.CIPSBusinessCleaner", CIPSBusinessCleaner, 2);
        fFPRenderEndListener.put("MSIEndPublisher", "com.meituan.android.common.weaver.impl.msi.MSIEndPublisher");

        HashMap<String, String> fFPStartListener = register(serviceMap, "com.meituan.android.common.weaver.interfaces.ffp.FFPRenderEndListener", fFPRenderEndListener, 2);
        fFPStartListener.put("MSIStartPublisher", "com.meituan.android.common.weaver.impl.msi.MSIStartPublisher");

        HashMap<String, String> iFFPTopPage = register(serviceMap, "com.meituan.android.common.weaver.interfaces.ffp.FFPStartListener", fFPStartListener, 2);
        iFFPTopPage.put("ffp", "com.meituan.android.common.weaver.impl.utils.FFPTopPageImpl");

        HashMap<String, String> iConfigInit = register(serviceMap, "com.meituan.android.common.weaver.interfaces.ffp.IFFPTopPage", iFFPTopPage, 2);
        iConfigInit.put("ConfigInit", "com.meituan.android.httpdns.business.ConfigInitImpl");

        HashMap<String, String> iDnsListener = register(serviceMap, "com.meituan.android.httpdns.IConfigInit", iConfigInit, 2);
        iDnsListener.put("DnsListener", "com.meituan.android.httpdns.business.DefaultDnsListener");

        HashMap<String, String> iMSCPreDownloadResultListener = register(serviceMap, "com.meituan.android.httpdns.IDnsListener", iDnsListener, 2);
        iMSCPreDownloadResultListener.put("MSCPreDownloadResultListener", "com.meituan.msc.modules.update.MSCPreDownloadResultListener");

        HashMap<String, String> absNetReportProvider = register(serviceMap, "com.meituan.android.mercury.msc.adaptor.core.IMSCPreDownloadResultListener", iMSCPreDownloadResultListener, 2);
        absNetReportProvider.put("net", "com.meituan.metrics.traffic.report.NetReportProviderImpl");

        HashMap<String, String> fFPProvider = register(serviceMap, "com.meituan.metrics.AbsNetReportProvider", absNetReportProvider, 2);
        fFPProvider.put("net", "com.meituan.metrics.traffic.report.FFPProviderNetImpl");

        HashMap<String, String> jSRuntimeInfoProvider = register(serviceMap, "com.meituan.metrics.FFPProvider", fFPProvider, 2);
        jSRuntimeInfoProvider.put("MSCJSRuntimeInfoProvider", "com.meituan.msc.modules.service.MSCJSRuntimeInfoProvider");

        HashMap<String, String> metricsChangeRelease = register(serviceMap, "com.meituan.metrics.JSRuntimeInfoProvider", jSRuntimeInfoProvider, 2);
        metricsChangeRelease.put("metrics_change_release", "com.meituan.MetricsChangeReleaseImpl");

        HashMap<String, String> metricsFFPProvider = register(serviceMap, "com.meituan.metrics.MetricsChangeRelease", metricsChangeRelease, 2);
        metricsFFPProvider.put("ffp", "com.meituan.android.common.weaver.impl.rfc.MetricsFFPImpl");

        HashMap<String, String> resourceWatermark = register(serviceMap, "com.meituan.metrics.MetricsFFPProvider", metricsFFPProvider, 2);
        resourceWatermark.put("resource_watermark", "com.meituan.metrics.common.ResourceWatermarkImpl");

        HashMap<String, String> iMSCPreloadBiz = register(serviceMap, "com.meituan.metrics.ResourceWatermark", resourceWatermark, 2);
        iMSCPreloadBiz.put("mscPreloadBiz", "com.meituan.msc.modules.preload.MSCPreloadBizImpl");

        HashMap<String, String> mSCHostInitializer = register(serviceMap, "com.meituan.msc.common.lib.preload.IMSCPreloadBiz", iMSCPreloadBiz, 2);
        mSCHostInitializer.put("MeituanMSCInitializer", "com.sankuai.kga.msc.MSCHelper");

        HashMap<String, String> iMSCNavigationReporter = register(serviceMap, "com.meituan.msc.extern.MSCHostInitializer", mSCHostInitializer, 2);
        iMSCNavigationReporter.put("msc_navigation_start_time_reporter", "com.meituan.android.common.weaver.impl.msc.MSCRouteListener");

        HashMap<String, String> mSCLaunchListener = register(serviceMap, "com.meituan.msc.lib.interfaces.IMSCNavigationReporter", iMSCNavigationReporter, 2);
        mSCLaunchListener.put("kga", "com.sankuai.kga.msc.AppMSCLaunchListener");

        HashMap<String, String> mSCLocationLoaderCreator = register(serviceMap, "com.meituan.msc.lib.interfaces.MSCLaunchListener", mSCLaunchListener, 2);
        mSCLocationLoaderCreator.put("msc_location_loader_creator", "com.meituan.msc.modules.api.location.MSCLocationLoader");

        HashMap<String, String> iMSCLibraryInterface = register(serviceMap, "com.meituan.msc.modules.api.location.MSCLocationLoaderCreator", mSCLocationLoaderCreator, 2);
        iMSCLibraryInterface.put("IMSCLibraryInterface", "com.meituan.msc.core.IMSCLibraryInterfaceImpl");

        HashMap<String, String> iRendererCreator = register(serviceMap, "com.meituan.msc.modules.manager.IMSCLibraryInterface", iMSCLibraryInterface, 2);
        iRendererCreator.put("mp-native", "com.meituan.msc.render.rn.RNRendererCreator");

        // 225 is (int)(168 / 0.75) + 1 for the 168 IMsiApi aliases that follow.
        HashMap<String, String> iMsiApi = register(serviceMap, "com.meituan.msc.modules.page.render.IRendererCreator", iRendererCreator, 225);
        // This table receives 169 puts. Capacity 225 rounds up to a 256-slot table whose resize
        // threshold is 192, so all of them fit without a resize.
        iMsiApi.put("AppAuthorizeSettingMsi", "com.meituan.msi.api.systeminfo.AppAuthorizeSetting");
        iMsiApi.put("CipherApi", "com.meituan.msi.api.cipher.CipherApi");
        iMsiApi.put("CreateBarcodeApi", "com.meituan.msi.api.image.createbarcode.CreateBarcodeApi");
        iMsiApi.put("FileHashMsiDefault", "com.meituan.msi.api.file.FileHash");
        iMsiApi.put("FileSystemManager", "com.meituan.msi.api.file.FileApi");
        iMsiApi.put("IClearAppAllStorage", "com.meituan.msi.addapter.storage.IClearAppAllStorage");
        iMsiApi.put("IGetDiskInfo", "com.meituan.msi.api.diskinfo.IGetDiskInfo");
        iMsiApi.put("IJumpToLauncher", "com.meituan.msi.api.jumptolauncher.IJumpToLauncher");
        iMsiApi.put("IMSIFingerprintInterface", "com.meituan.msi.addapter.fingerprint.IMSIFingerprint");
        iMsiApi.put("IMSIModal", "com.meituan.msi.api.dialog.IModalApi");
        iMsiApi.put("IMsiABTestInterface", "com.meituan.msi.api.abtest.IMsiABTest");
        iMsiApi.put("IMsiAddressInfoInterface", "com.meituan.msi.addapter.cityinfo.IMsiAddressInfo");
        iMsiApi.put("IMsiCheckHostInterface", "com.meituan.msi.addapter.update.IMsiCheckHost");
        iMsiApi.put("IMsiChooseAddressInterface", "com.meituan.msi.api.address.IMsiChooseAddress");
        iMsiApi.put("IMsiChooseInvoiceTitleInterface", "com.meituan.msi.addapter.invoicetitle.IMsiChooseInvoiceTitle");
        iMsiApi.put("IMsiGetCityInfoInterface", "com.meituan.msi.addapter.cityinfo.IMsiGetCityInfo");
        iMsiApi.put("IMsiGetCityInfoSyncInterface", "com.meituan.msi.addapter.cityinfo.IMsiGetCityInfoSync");
        iMsiApi.put("IMsiGetSelectedCityInfoInterface", "com.meituan.msi.addapter.cityinfo.IMsiGetSelectedCityInfo");
        iMsiApi.put("IMsiGetWXAuthInfoInterface", "com.meituan.msi.adapter.wxauthinfo.IMsiGetWXAuthInfo");
        iMsiApi.put("IMsiJumptolinkInterface", "com.meituan.msi.api.router.IJumpToLink");
        iMsiApi.put("IMsiLocationApiInterface", "com.meituan.msi.api.location.IMsiLocationApi");
        iMsiApi.put("IMsiMtLoginInterface", "com.meituan.msi.adapter.mtlogin.IMsiMtLogin");
        iMsiApi.put("IMsiOpenLinkApi", "com.meituan.msi.api.schema.IOpenLinkApi");
        iMsiApi.put("IMsiOpenLocationInterface", "com.meituan.msi.addapter.location.IMsiOpenLocation");
        iMsiApi.put("IMsiOpenPOILocationInterface", "com.meituan.msi.addapter.poilocation.IMsiOpenPOILocation");
        iMsiApi.put("IMsiPaymentCommissionInterface", "com.meituan.msi.addapter.payment.IMsiPaymentCommissionInterface");
        iMsiApi.put("IMsiRequestPaymentInterface", "com.meituan.msi.addapter.payment.IMsiRequestPaymentInterface");
        iMsiApi.put("IMsiScanCode", "com.meituan.msi.api.scancode.IMsiScanCode");
        iMsiApi.put("IMsiScanImage", "com.meituan.msi.api.scanimage.IMsiScanImage");
        iMsiApi.put("IMsiStartLocationUpdateInterface", "com.meituan.msi.api.location.IMsiStartLocationUpdate");
        iMsiApi.put("IMsiUpdateHostInterface", "com.meituan.msi.addapter.update.IMsiUpdateHost");
        iMsiApi.put("IRecordApi", "com.meituan.msi.api.record.IRecordApi");
        iMsiApi.put("IShare", "com.meituan.msi.addapter.share.IShare");
        iMsiApi.put("MSIWebRenderCameraView", "com.meituan.msi.api.component.camera.WebRenderCameraView");
        iMsiApi.put("MsiPreloadBizApi", "com.meituan.msi.api.preload.PreloadBizApi");
        iMsiApi.put("MsiPrivateApi", "com.meituan.msi.api.msiprivate.MsiFeConfigApi");
        iMsiApi.put("PageResult", "com.meituan.msi.api.result.PageResultApi");
        iMsiApi.put("PathConvertApi", "com.meituan.msi.api.convert.PathConvertApi");
        iMsiApi.put("Record", "com.meituan.msi.api.record.RecordApi");
        iMsiApi.put("SendCatLogApi", "com.meituan.msi.api.report.SendCatLogApi");
        iMsiApi.put("StorageOverrideApi", "com.meituan.msi.api.storage.StorageOverrideApi");
        iMsiApi.put("accelerometer", "com.meituan.msi.api.accelerometer.AccelerometerApi");
        iMsiApi.put("accessibility", "com.meituan.msi.api.accessibility.AccessibilityApi");
        iMsiApi.put("actionsheet", "com.meituan.msi.api.dialog.ActionSheetApi");
        iMsiApi.put("addPhoneContact", "com.meituan.msi.api.contact.AddPhoneContactApi");
        iMsiApi.put("addPinShortcutApi", "com.meituan.msi.api.shortcut.ShortcutApi");
        iMsiApi.put("addressInfo_default_impl", "com.meituan.msi.addapter.cityinfo.MsiAddressInfo");
        iMsiApi.put("address", "com.meituan.msi.api.address.ChooseAddress");
        iMsiApi.put("aggPike_msi", "com.meituan.msi.pike.aggPike.AggPikeApi");
        iMsiApi.put("alita", "com.meituan.msi.api.Alita.AlitaApi");
        iMsiApi.put("audio", "com.meituan.msi.api.audio.AudioApi");
        iMsiApi.put("audioDevice", "com.meituan.msi.api.audio.AudioDeviceChangeApi");
        iMsiApi.put("authorize", "com.meituan.msi.api.authorize.AuthorizeApi");
        iMsiApi.put("batterOptimizations", "com.meituan.msi.api.batteryinfo.BatteryOptimizationsApi");
        iMsiApi.put("batteryinfo", "com.meituan.msi.api.batteryinfo.GetBatteryInfoApi");
        iMsiApi.put("calendar", "com.meituan.msi.api.calendar.CalendarApi");
        iMsiApi.put("canIUse", "com.meituan.msi.api.caniuse.CanIUseApi");
        iMsiApi.put("captureScreen", "com.meituan.msi.api.capturescreen.CaptureScreenApi");
        iMsiApi.put("chooseContact", "com.meituan.msi.api.contact.ChooseContactApi");
        iMsiApi.put("chooseLocation_default_impl", "com.meituan.msi.api.location.ChooseLocationApi");
        iMsiApi.put("clipboard", "com.meituan.msi.api.clipboard.ClipboardApi");
        iMsiApi.put("compass", "com.meituan.msi.api.compass.CompassApi");
        iMsiApi.put("component_canvas", "com.meituan.msi.api.component.canvas.MsiCanvasViewApi");
        iMsiApi.put("customSampling", "com.meituan.msi.api.report.CustomSamplingApi");
        iMsiApi.put("devicemotion", "com.meituan.msi.api.devicemotion.DeviceMotionApi");
        iMsiApi.put("download_new", "com.sankuai.meituan.kernel.net.msi.DownloadApi");
        iMsiApi.put("ffpAddCustomDetails", "com.meituan.android.common.weaver.impl.msi.FFPAddCustomDetailsAPI");
        iMsiApi.put("fingerprintData", "com.meituan.msi.api.fingerprint.DeviceFingerprintDataApi");
        iMsiApi.put("fspRecord", "com.meituan.android.common.weaver.impl.msi.MSIBridge");
        iMsiApi.put("globalPike_msi", "com.meituan.msi.pike.globalPike.GlobalPikeApi");
        iMsiApi.put("gyroscope", "com.meituan.msi.api.gyroscope.GyroscopeApi");
        iMsiApi.put("headSet", "com.meituan.msi.api.audio.HeadsetApi");
        iMsiApi.put("hornApi", "com.meituan.msi.api.horn.HornApi");
        iMsiApi.put("image", "com.meituan.msi.api.image.ImageApi");
        iMsiApi.put("isAppsInstalled", "com.meituan.msi.api.appsinstalled.IsAppsInstalledApi");
        iMsiApi.put("jumptolink", "com.meituan.msi.api.router.RouterApi");
        iMsiApi.put("loadFontFace", "com.meituan.msi.api.font.FontApi");
        iMsiApi.put("location", "com.meituan.msi.api.location.LocationApi");
        iMsiApi.put("logan", "com.meituan.msi.api.Logan.LoganAPI");
        iMsiApi.put("lx", "com.meituan.lx.MsiLx");
        iMsiApi.put("mapComponent", "com.meituan.msi.lib.map.api.BaseMapApi");
        iMsiApi.put("mapi_base_biz_adaptor", "com.dianping.mapi.msi.MsiMapiSendRequest");
        iMsiApi.put("media", "com.meituan.msi.api.video.MediaAPI");
        iMsiApi.put("modal", "com.meituan.msi.api.dialog.ModalApi");
        iMsiApi.put("mscAppPackageApi", "com.meituan.msc.modules.api.msi.api.AppPackageApi");
        iMsiApi.put("mscEmbed", "com.meituan.msc.modules.api.msi.embed.MSCMsiEmbedApi");
        iMsiApi.put("mscRouteMapping", "com.meituan.msc.modules.api.RouteMappingModule");
        iMsiApi.put("msc_FileProtocolApi", "com.meituan.msc.modules.api.msi.api.FileApi");
        iMsiApi.put("msc_appInfo", "com.meituan.msc.modules.api.msi.api.AppInfoApi");
        iMsiApi.put("msc_background", "com.meituan.msc.modules.api.msi.api.BackgroundApi");
        iMsiApi.put("msc_component_cover_image_view", "com.meituan.msc.modules.api.msi.components.CoverImageApi");
        iMsiApi.put("msc_component_cover_scroll_view", "com.meituan.msc.modules.api.msi.components.CoverScrollViewApi");
        iMsiApi.put("msc_component_cover_view", "com.meituan.msc.modules.api.msi.components.CoverTextViewApi");
        iMsiApi.put("msc_component_web_view", "com.meituan.msc.modules.api.msi.webview.WebViewComponentApi");
        iMsiApi.put("msc_initialCache", "com.meituan.msc.modules.api.msi.api.InitialCacheApi");
        iMsiApi.put("msc_keyboardApi", "com.meituan.msc.modules.api.msi.api.KeyboardApi");
        iMsiApi.put("msc_menu_button", "com.meituan.msc.modules.api.MenuButton.MenuButtonApi");
        iMsiApi.put("msc_miniprogram", "com.meituan.msc.modules.api.msi.navigation.MiniProgramApi");
        iMsiApi.put("msc_navigation", "com.meituan.msc.modules.api.msi.navigation.NavigationApi");
        iMsiApi.put("msc_navigation_bar", "com.meituan.msc.modules.api.msi.api.NavigationBarApi");
        iMsiApi.put("msc_pageApi", "com.meituan.msc.modules.api.msi.api.BeforeUnloadApi");
        iMsiApi.put("msc_pageScrollTo", "com.meituan.msc.modules.api.msi.api.ui.PageScrollApi");
        iMsiApi.put("msc_preload", "com.meituan.msc.modules.api.msi.preload.PreloadApi");
        iMsiApi.put("msc_pullDownRefresh", "com.meituan.msc.modules.api.msi.api.PullDownRefreshApi");
        iMsiApi.put("msc_reportBizTagsApi", "com.meituan.msc.modules.api.msi.api.ReportBizTagsApi");
        iMsiApi.put("msc_requestPrefetch", "com.meituan.msc.modules.api.network.RequestPrefetchApi");
        iMsiApi.put("msc_sharemenu", "com.meituan.msc.modules.api.msi.api.ShareMenuApi");
        iMsiApi.put("msc_tabbar", "com.meituan.msc.modules.api.msi.tabbar.TabBarApi");
        iMsiApi.put("msc_transition", "com.meituan.msc.modules.api.msi.api.TransitionApi");
        iMsiApi.put("msc_updateManagerApi", "com.meituan.msc.modules.api.msi.api.UpdateManagerApi");
        iMsiApi.put("msi-keyboard", "com.meituan.msi.api.keyboard.KeyboardApi");
        iMsiApi.put("msiSendSMS", "com.meituan.msi.api.sendmessage.SendSMSApi");
        iMsiApi.put("msi_AppStatusApi", "com.meituan.msi.api.appstatus.AppStatusApi");
        iMsiApi.put("msi_IChooseLocation", "com.meituan.msi.addapter.location.IChooseLocation");
        iMsiApi.put("msi_IGetCityById", "com.meituan.msi.addapter.city.IGetCityById");
        iMsiApi.put("msi_IGetCityByIdSync", "com.meituan.msi.addapter.city.IGetCityByIdSync");
        iMsiApi.put("msi_IPickCity", "com.meituan.msi.addapter.pickcity.IPickCity");
        iMsiApi.put("msi_component_camera_api", "com.meituan.msi.api.component.camera.CameraApi");
        iMsiApi.put("msi_component_input", "com.meituan.msi.api.component.input.InputApi");
        iMsiApi.put("msi_component_textArea", "com.meituan.msi.api.component.textaera.TextAreaApi");
        iMsiApi.put("msi_cropImage", "com.meituan.msi.api.cropimage.ICropImage");
        iMsiApi.put("msi_impl_default_swimlane_get_swimlane", "com.meituan.msi.api.impl.swimlane.GetSwimlaneApi");
        iMsiApi.put("msi_interface_account_get_current_account_type", "com.meituan.msi.api.account.IGetCurrentAccountTypeApi");
        iMsiApi.put("msi_interface_common_toast_api", "com.meituan.msi.api.toast.IToastApi");
        iMsiApi.put("msi_interface_swimlane_get_swimlane", "com.meituan.msi.api.swimlane.IGetSwimlaneApi");
        iMsiApi.put("msi_picker", "com.meituan.msi.api.component.picker.PickerApi");
        iMsiApi.put("msi_process", "com.meituan.msi.api.process.ProcessApi");
        iMsiApi.put("msi_publish_sub_event", "com.meituan.msi.api.event.PublishSubApi");
        iMsiApi.put("mss-msi-api", "com.meituan.android.mss.msi.MssUploadMsiApi");
        iMsiApi.put("degrade-msi-api", "com.meituan.android.degrade.msi.DegradeMsiApi");
        iMsiApi.put("mtGetLocationFingerprint", "com.meituan.msi.location.api.LocationFingerprintApi");
        iMsiApi.put("mt_scanCode", "com.meituan.msi.api.scancode.IScanCode");
        iMsiApi.put("mt_scanImage", "com.meituan.msi.api.scanimage.ScanImage");
        iMsiApi.put("mtfingerprint", "com.meituan.msi.addapter.fingerprint.IGetRiskControlFingerprint");
        iMsiApi.put("network", "com.meituan.msi.api.network.NetworkTypeApi");
        iMsiApi.put("network.ip", "com.meituan.msi.api.network.GetIPAddressAPI");
        iMsiApi.put("network.status", "com.meituan.msi.api.network.GetNetworkStatusAPI");
        iMsiApi.put("openLocation_default_impl", "com.meituan.msi.api.location.OpenLocationApi");
        iMsiApi.put("openwxminiprogram", "com.meituan.msi.api.router.OpenWxMiniProgram");
        iMsiApi.put("phoneCall", "com.meituan.msi.api.phonecall.MakePhoneCallApi");
        iMsiApi.put("pike_msi", "com.meituan.msi.pike.pike.PikeApi");
        iMsiApi.put("pipApi", "com.meituan.msi.api.pip.PipApi");
        iMsiApi.put("report", "com.meituan.msi.api.report.ReportApi");
        iMsiApi.put("reportMsi", "com.meituan.msi.api.report.ReportMSIMetricsApi");
        iMsiApi.put("request_new", "com.sankuai.meituan.kernel.net.msi.RequestApi");
        iMsiApi.put("schema", "com.meituan.msi.api.schema.OpenLinkApi");
        iMsiApi.put("screen", "com.meituan.msi.api.screen.ScreenApi");
        iMsiApi.put("setting", "com.meituan.msi.api.setting.SettingApi");
        iMsiApi.put("share_default_impl", "com.meituan.msi.addapter.share.IMTShare");
        iMsiApi.put("sharedStorage", "com.meituan.msi.api.sharedstorage.SharedStorageApi");
        iMsiApi.put("sniffer", "com.meituan.msi.api.sniffer.SnifferApi");
        iMsiApi.put("sound", "com.meituan.msi.api.audio.SoundApi");
        iMsiApi.put("speech_asr", "com.meituan.ai.speech.asr.msi.ASRMsiExtendApi");
        iMsiApi.put("sse_new", "com.sankuai.meituan.kernel.net.msi.SseApi");
        iMsiApi.put("statusBar", "com.meituan.msi.api.systemui.statusbar.StatusBarApi");
        iMsiApi.put("storage", "com.meituan.msi.api.storage.StorageApi");
        iMsiApi.put("systemInfo", "com.meituan.msi.api.systeminfo.SystemInfoApi");
        iMsiApi.put("time", "com.meituan.msi.api.time.TimeApi");
        iMsiApi.put("toast", "com.meituan.msi.api.toast.ToastApi");
        iMsiApi.put("tte_base_biz_adaptor", "com.sankuai.meituan.tte.msi.BaseBizAdaptorImpl");
        iMsiApi.put("upload_new", "com.sankuai.meituan.kernel.net.msi.UploadApi");
        iMsiApi.put("user", "com.meituan.msi.adapter.mtlogin.IMtLogin");
        iMsiApi.put("vibrate", "com.meituan.msi.api.vibrate.VibrateApi");
        iMsiApi.put("video", "com.meituan.msi.api.video.VideoApi");
        iMsiApi.put("webSocket_new", "com.sankuai.meituan.kernel.net.msi.WebSocketApi");
        iMsiApi.put("wifi", "com.meituan.msi.api.wifi.WifiApi");
        iMsiApi.put("wxAccount", "com.meituan.msi.api.wxauthinfo.IUnbindWxAccount");
        iMsiApi.put("wxauthinfo", "com.meituan.msi.adapter.wxauthinfo.IGetWXAuthInfo");
        iMsiApi.put("yoda", "com.meituan.msi.yoda.YodaAPI");

        // The IMsiApi table is stored here with all of its entries; loadServices given that
        // interface with an empty alias would create one object per entry.
        HashMap<String, String> msiLocationLoaderCreator = register(serviceMap, "com.meituan.msi.api.IMsiApi", iMsiApi, 2);
        msiLocationLoaderCreator.put("msi_location_loader_creator", "com.meituan.msi.location.MSILocationLoader");

        HashMap<String, String> iContainerPreloadBizProvider = register(serviceMap, "com.meituan.msi.api.location.MsiLocationLoaderCreator", msiLocationLoaderCreator, 2);
        // This is the only entry in the table that getLoader reads, so a getLoader call with alias
        // msc or with no alias resolves to this class.
        iContainerPreloadBizProvider.put("msc", "com.meituan.msc.modules.api.msi.preload.MscPreloadProvider");

        // 10 sizes the next table for its seven component entries: 7 / 0.75 is 9.33, truncated to
        // 9, plus one.
        HashMap<String, String> iMsiComponent = register(serviceMap, "com.meituan.msi.api.preload.IContainerPreloadBizProvider", iContainerPreloadBizProvider, 10);
        iMsiComponent.put("MSICanvas", "com.meituan.msi.api.component.canvas.MsiNativeCanvas");
        iMsiComponent.put("MSIInput", "com.meituan.msi.api.component.input.Input");
        iMsiComponent.put("MSIMap", "com.meituan.msi.lib.map.api.MscNativeMapDelegate");
        iMsiComponent.put("MSINativeRenderCameraView", "com.meituan.msi.api.component.camera.NativeRenderCameraView");
        iMsiComponent.put("MSITextArea", "com.meituan.msi.api.component.textaera.TextArea");
        iMsiComponent.put("msi_component_progress", "com.meituan.msc.mmpviews.msiviews.progress.Progress");
        iMsiComponent.put("msi_component_slider", "com.meituan.msc.mmpviews.msiviews.slider.MSISlider");

        // 9 sizes the next table for its six event entries: 6 / 0.75 is exactly 8, plus one.
        HashMap<String, String> apiModule = register(serviceMap, "com.meituan.msi.component.IMsiComponent", iMsiComponent, 9);
        apiModule.put("OnAppStatusChangeEvent", "com.meituan.msi.module.OnAppStatusChangeEvent");
        apiModule.put("OnMsiNewNetworkChangedEvent", "com.meituan.msi.module.OnNetworkChangedEvent");
        apiModule.put("onAudioVolumeStatusChangeEvent", "com.meituan.msi.module.OnAudioVolumeStatusChangeEvent");
        apiModule.put("onScreenCapture", "com.meituan.msi.module.OnScreenCaptureEvent");
        apiModule.put("onUserLoginStatusChange", "com.meituan.msi.user.OnUserLoginStatusChangeEvent");
        apiModule.put("onWindowChanged", "com.meituan.msi.module.OnWindowInfoChangedEvent");

        HashMap<String, String> checkLogoutServiceProvider = register(serviceMap, "com.meituan.msi.module.ApiModule", apiModule, 2);
        checkLogoutServiceProvider.put("passport.check.logout.service", "com.meituan.passport.moduleinterface.CheckLogoutServiceProviderImpl");

        HashMap<String, String> iPassportProvider = register(serviceMap, "com.meituan.passport.api.CheckLogoutServiceProvider", checkLogoutServiceProvider, 2);
        iPassportProvider.put("passport.status.debug", "com.meituan.passport.moduleinterface.PassportProviderImpl");

        HashMap<String, String> operatorLoginDialogProvider = register(serviceMap, "com.meituan.passport.api.IPassportProvider", iPassportProvider, 2);
        operatorLoginDialogProvider.put("passport.operatorlogin.dialog", "com.meituan.passport.onekeylogin.moduleinterface.OperatorLoginDialogProviderImpl");

        HashMap<String, String> reportExChangeLoginProvider = register(serviceMap, "com.meituan.passport.api.OperatorLoginDialogProvider", operatorLoginDialogProvider, 2);
        reportExChangeLoginProvider.put("passport.exchange.report", "com.meituan.passport.moduleinterface.ReportExChangeLoginImpl");

        HashMap<String, String> customOAuthProvider = register(serviceMap, "com.meituan.passport.api.ReportExChangeLoginProvider", reportExChangeLoginProvider, 2);
        customOAuthProvider.put("wangzheng", "com.meituan.passport.cyberidentity.moduleinterface.CyberIdentityAuthImpl");

        HashMap<String, String> oAuthProvider = register(serviceMap, "com.meituan.passport.interfaces.CustomOAuthProvider", customOAuthProvider, 2);
        oAuthProvider.put("passport.oauthlogin", "com.meituan.passport.oauthlogin.moduleinterface.OAuthModuleInterface");

        HashMap<String, String> operatorProvider = register(serviceMap, "com.meituan.passport.interfaces.OAuthProvider", oAuthProvider, 2);
        operatorProvider.put("passport.operatorlogin", "com.meituan.passport.onekeylogin.moduleinterface.OperatorModuleInterface");

        HashMap<String, String> iMTInterceptorProvider = register(serviceMap, "com.meituan.passport.interfaces.OperatorProvider", operatorProvider, 2);
        iMTInterceptorProvider.put("passport.mt.interceptor", "com.meituan.passport.standard.InterceptorProviderImpl");

        HashMap<String, String> iPassportOperationProvider = register(serviceMap, "com.meituan.passport.standard.IMTInterceptorProvider", iMTInterceptorProvider, 2);
        iPassportOperationProvider.put("passport.operation.provider", "com.meituan.passport.interceptor.standard.PassportOperationProviderImpl");

        HashMap<String, String> kNBInitCallback = register(serviceMap, "com.meituan.passport.standard.interfaces.IPassportOperationProvider", iPassportOperationProvider, 2);
        kNBInitCallback.put("knb_init", "com.sankuai.kga.knb.UXKNBInit");

        HashMap<String, String> iRequestListener = register(serviceMap, "com.sankuai.meituan.android.knb.KNBInitCallback", kNBInitCallback, 2);
        iRequestListener.put("mt_common_net_request_listener_service", "com.sankuai.meituan.kernel.net.controller.impl.RequestListenerImpl");

        // 3 sizes the next table for its two entries: 2 / 0.75 is 2.67, truncated to 2, plus one.
        HashMap<String, String> iPreDownload = register(serviceMap, "com.sankuai.meituan.common.net.request.IRequestListener", iRequestListener, 3);
        // The alias msc is also used in the IContainerPreloadBizProvider table; aliases only need
        // to be unique within one interface's table.
        iPreDownload.put("msc", "com.meituan.android.mercury.msc.adaptor.core.MSCAdaptorPreload");
        iPreDownload.put("titansx", "com.dianping.titans.offline.predownload.OfflinePreDownload");

        HashMap<String, String> iPreDownloadDDD = register(serviceMap, "com.sankuai.meituan.ipredownload.IPreDownload", iPreDownload, 2);
        iPreDownloadDDD.put("ddd", "com.meituan.met.mercury.load.preload.DDLoaderPreload");

        HashMap<String, String> iNetFactory = register(serviceMap, "com.sankuai.meituan.ipredownload.IPreDownloadDDD", iPreDownloadDDD, 2);
        iNetFactory.put("kernel", "com.sankuai.meituan.kernel.net.impl.INetFactoryImpl");

        HashMap<String, String> iCollectUtil = register(serviceMap, "com.sankuai.meituan.kernel.net.INetFactory", iNetFactory, 2);
        iCollectUtil.put("locate.collectUtil", "com.meituan.android.common.locate.CollectUtil");

        HashMap<String, String> colorIntervalListener = register(serviceMap, "com.sankuai.meituan.location.core.collect.ICollectUtil", iCollectUtil, 2);
        colorIntervalListener.put("default", "com.meituan.metrics.traffic.report.ColorIntervalListenerImpl");

        // The key uses the dollar-sign binary name because Class.getName returns that form for a
        // nested interface, and findImplementations is called with that form.
        HashMap<String, String> colorIntervalManager = register(serviceMap, "com.sankuai.meituan.retrofit2.ext.ColorInterval$ColorIntervalListener", colorIntervalListener, 2);
        colorIntervalManager.put("kernel", "com.sankuai.meituan.kernel.net.impl.ColorIntervalManagerImpl");

        HashMap<String, String> iSkyeyeMonitor = register(serviceMap, "com.sankuai.meituan.retrofit2.ext.ColorInterval$ColorIntervalManager", colorIntervalManager, 2);
        iSkyeyeMonitor.put("skyeye", "com.sankuai.meituan.skyeye.library.core.SkyeyeMonitorImpl");

        // 41 sizes the next table for its 30 entries: 30 / 0.75 is exactly 40, plus one.
        HashMap<String, String> absJsHandler = register(serviceMap, "com.sankuai.meituan.skyeye.library.core.ISkyeyeMonitor", iSkyeyeMonitor, 41);
        absJsHandler.put("addTitleBarElement", "com.sankuai.titans.jsbridges.base.uiextensions.AddTitleBarElementJsHandler");
        absJsHandler.put("basic.webview.setHtmlTitle", "com.sankuai.titans.jsbridges.base.uiextensions.SetHtmlTitleJsHandler");
        absJsHandler.put("checkVersion", "com.sankuai.titans.jsbridges.base.knb.CheckVersionJsHandler");
        absJsHandler.put("closeWindow", "com.sankuai.titans.jsbridges.base.Interactions.CloseWindowJsHandler");
        absJsHandler.put("dismissLoadingView", "com.sankuai.titans.jsbridges.base.uiextensions.DismissLoadingViewJsHandler");
        // The alias ffp.record is also used in the BaseJsHandler table with a different class;
        // lookups never mix tables, so both entries stand.
        absJsHandler.put("ffp.record", "com.meituan.android.common.weaver.impl.knb.FFPJsHandler");
        absJsHandler.put("getPageState", "com.sankuai.titans.jsbridges.base.uiextensions.GetPageStateJsHandler");
        absJsHandler.put("getSafeArea", "com.sankuai.titans.jsbridges.base.device.GetSafeAreaJsHandler");
        absJsHandler.put("handleBackPressed", "com.sankuai.titans.jsbridges.base.uiextensions.HandleBackPressedJsHandler");
        absJsHandler.put("postMessage", "com.sankuai.titans.jsbridges.base.knb.PostMessageJsHandler");
        absJsHandler.put("publish", "com.sankuai.titans.jsbridges.base.Interactions.PublishJsHandler");
        absJsHandler.put("ready", "com.sankuai.titans.jsbridges.base.Interactions.ReadyJsHandler");
        absJsHandler.put("removeTitleBarElement", "com.sankuai.titans.jsbridges.base.uiextensions.RemoveTitleBarElementJsHandler");
        absJsHandler.put("replaceTitleBarElement", "com.sankuai.titans.jsbridges.base.uiextensions.ReplaceTitleBarElementJsHandler");
        absJsHandler.put("resetTitleBar", "com.sankuai.titans.jsbridges.base.uiextensions.ResetTitleBarJsHandler");
        absJsHandler.put("setBackgroundColor", "com.sankuai.titans.jsbridges.base.uiextensions.SetBackgroundColorJsHandler");
        absJsHandler.put("setImageTitle", "com.sankuai.titans.jsbridges.base.uiextensions.SetImageTitleJsHandler");
        absJsHandler.put("setLLButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetLLButtonJsHandler");
        absJsHandler.put("setLRButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetLRButtonJsHandler");
        absJsHandler.put("setNavigationBar", "com.sankuai.titans.jsbridges.base.uiextensions.SetNavigationBarJsHandler");
        absJsHandler.put("setNavigationBarHidden", "com.sankuai.titans.jsbridges.base.uiextensions.SetNavigationBarHiddenJsHandler");
        absJsHandler.put("setRLButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetRLButtonJsHandler");
        absJsHandler.put("setRRButton", "com.sankuai.titans.jsbridges.base.uiextensions.SetRRButtonJsHandler");
        absJsHandler.put("setSearchBar", "com.sankuai.titans.jsbridges.base.uiextensions.SetSearchBarJsHandler");
        absJsHandler.put("setStatusBarStyle", "com.sankuai.titans.jsbridges.base.uiextensions.SetStatusBarStyleJsHandler");
        absJsHandler.put("setTitle", "com.sankuai.titans.jsbridges.base.uiextensions.SetTitleJsHandler");
        absJsHandler.put("setTitleBar", "com.sankuai.titans.jsbridges.base.uiextensions.SetTitleBarJsHandler");
        absJsHandler.put("setTitleBarAction", "com.sankuai.titans.jsbridges.base.uiextensions.SetTitleBarActionJsHandler");
        absJsHandler.put("subscribe", "com.sankuai.titans.jsbridges.base.Interactions.SubscribeJsHandler");
        absJsHandler.put("unsubscribe", "com.sankuai.titans.jsbridges.base.Interactions.UnsubscribeJsHandler");

        HashMap<String, String> iKnbWebBridgeDelegate = register(serviceMap, "com.sankuai.titans.protocol.jsbridge.AbsJsHandler", absJsHandler, 2);
        iKnbWebBridgeDelegate.put("knb-web-bridge-delegate", "com.dianping.titans.js.jshandler.DelegateHandlerFactory");

        // The last table needs no successor, so it is stored directly and not through register.
        serviceMap.put("com.sankuai.titans.protocol.jsbridge.IKnbWebBridgeDelegate", iKnbWebBridgeDelegate);
    }

    /**
     * Sets up the optional parts before the registry is built: a non-null errorListener replaces
     * the current callback, and a usable context is saved for getClassLoader. Later calls can
     * still change both, while ensureInitialized loads only on its first run.
     */
    public static void init(Context context, ErrorCallback errorListener) {
        if (PatchProxy.isSupport(new Object[]{context, errorListener}, null, changeQuickRedirect, 4803324)) {
            PatchProxy.accessDispatch(new Object[]{context, errorListener}, null, changeQuickRedirect, 4803324);
            return;
        }
        // A null argument keeps any callback set earlier instead of clearing it.
        if (errorListener != null) {
            ServiceLoaderManager.errorListener = errorListener;
        }
        saveAppContext(context);
        // Runs after the callback is stored, so a failure while building the maps on this first
        // run reaches the new listener.
        ensureInitialized();
    }

    /**
     * Returns one new instance per implementation chosen by findImplementations, in the inner
     * map's iteration order, which for a HashMap is not insertion order. Entries whose class name
     * is empty, or whose instance cannot be created, are skipped; the latter are first reported
     * with their alias and class. The list can therefore be shorter than the match count, or
     * empty. args is passed unchanged to InstanceCreator for every class.
     */
    @Deprecated
    public static <T> List<T> loadServicesWithArgs(Class<T> inteface, String alias, Object... args) {
        if (PatchProxy.isSupport(new Object[]{inteface, alias, args}, null, changeQuickRedirect, 4950916)) {
            return (List<T>) PatchProxy.accessDispatch(new Object[]{inteface, alias, args}, null, changeQuickRedirect, 4950916);
        }
        // A null interface gives an empty immutable list instead of a NullPointerException from
        // getName below.
        if (inteface == null) {
            return Collections.emptyList();
        }
        // Alias handling is that of findImplementations: a null or empty alias loads every
        // implementation registered for the interface.
        Map<String, String> implementations = findImplementations(inteface.getName(), alias);
        // No table or no alias match; this empty list is immutable, unlike the non-empty result.
        if (implementations.isEmpty()) {
            return Collections.emptyList();
        }
        // Sized to the number of matches, the most it can hold; a new mutable list is made on each
        // call.
        List<T> servicesList = new ArrayList<>(implementations.size());
        // Read once outside the loop, so every instance in one call comes from the same loader
        // even if saveAppContext runs meanwhile.
        ClassLoader classLoader = getClassLoader();
        for (Map.Entry<String, String> entry : implementations.entrySet()) {
            String implClassName = entry.getValue();
            // Skips entries mapped to an empty string, which the whole-table path of
            // findImplementations passes through unfiltered.
            if (TextUtils.isEmpty(implClassName)) {
                continue;
            }
            // How the class is found and constructed is left to InstanceCreator; this loop relies
            // only on a null result meaning failure.
            Object instance = InstanceCreator.createInstance(classLoader, implClassName, args);
            // The report names both the alias and the class name, so the failing entry can be
            // located in initServiceMap while the remaining entries still load.
            if (instance == null) {
                reportError(new Exception("serviceloader fail to create instance for key="
                        + entry.getKey() + " className=" + implClassName));
                continue;
            }
            // The cast is unchecked, so a class that does not implement T is not caught here, and
            // the mismatch surfaces where the caller uses the element.
            servicesList.add((T) instance);
        }
        return servicesList;
    }

    /**
     * Forwards e to the current ErrorCallback and otherwise drops it; it neither throws nor logs,
     * so failures are silent while no callback is set.
     */
    public static void reportError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, null, changeQuickRedirect, 11012617)) {
            PatchProxy.accessDispatch(new Object[]{e}, null, changeQuickRedirect, 11012617);
            return;
        }
        // Reading the field once into a local makes the null check and the call use the same
        // callback even if errorListener is reassigned in between.
        ErrorCallback callback = errorListener;
        if (callback != null) {
            callback.onError(e);
        }
    }

    /**
     * Returns a two-level copy of the registry that the caller may change freely: a new outer
     * HashMap plus a new inner HashMap per interface, with the class-name strings shared. A null
     * inner table becomes an empty map in the copy.
     */
    public static Map<String, Map<String, String>> copyServiceMap() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5693302)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5693302);
        }
        ensureInitialized();

        // The result is mutable even when the registry is empty, unlike the empty maps that
        // findImplementations returns.
        Map<String, Map<String, String>> result = new HashMap<>();
        // Because serviceMap is a public field, it may have been set to null from outside after
        // ensureInitialized; an empty copy is returned then too.
        if (serviceMap == null || serviceMap.isEmpty()) {
            return result;
        }

        for (Map.Entry<String, Map<String, String>> entry : serviceMap.entrySet()) {
            // A fresh inner map per interface keeps edits to the copy from reaching the registry's
            // own tables.
            Map<String, String> entryServiceMap = new HashMap<>();
            if (entry.getValue() != null) {
                entryServiceMap.putAll(entry.getValue());
            }
            result.put(entry.getKey(), entryServiceMap);
        }
        return result;
    }

    /**
     * Stores the application context of the given context, not the context itself. A null context,
     * or one whose getApplicationContext returns null, leaves the stored value unchanged.
     */
    public static void saveAppContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 3164752)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 3164752);
            return;
        }
        if (context != null && context.getApplicationContext() != null) {
            appContext = context.getApplicationContext();
        }
    }

    /**
     * Null until saveAppContext stores a value; getClassLoader reads it on every load.
     */
    public static Context appContext;

    /**
     * Uses the saved application context's class loader once there is one, and before that falls
     * back to the loader that loaded this class.
     */
    public static ClassLoader getClassLoader() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4426100)) {
            return (ClassLoader) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4426100);
        }
        return appContext == null ? ServiceLoaderManager.class.getClassLoader() : appContext.getClassLoader();
    }

    /**
     * Marks six implementation class names, each of them also registered in serviceMap, by mapping
     * them to Void.class; calling it again replaces the field with a new map.
     */
    public static void initVoidClassNames() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7456399)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7456399);
            return;
        }
        // 9 follows the same sizing rule for these six keys: 6 / 0.75 is exactly 8, plus one.
        voidClassNames = new HashMap<>(9);
        // Void.class is only a non-null marker value; which keys are present is the information
        // kept.
        voidClassNames.put("com.meituan.metrics.traffic.report.ColorIntervalListenerImpl", Void.class);
        voidClassNames.put("com.sankuai.meituan.kernel.net.impl.INetFactoryImpl", Void.class);
        voidClassNames.put("com.meituan.metrics.traffic.report.FFPProviderNetImpl", Void.class);
        voidClassNames.put("com.meituan.metrics.traffic.report.NetReportProviderImpl", Void.class);
        voidClassNames.put("com.meituan.msc.modules.service.MSCJSRuntimeInfoProvider", Void.class);
        voidClassNames.put("com.sankuai.meituan.kernel.net.impl.ColorIntervalManagerImpl", Void.class);
    }

    /**
     * Reads the volatile flag without the class lock, so it never waits on a running
     * ensureInitialized; true means loading was attempted, not that it succeeded.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Loads services through loadServicesWithArgs with a null args array, so InstanceCreator
     * receives null and not an empty array; results for null interfaces, empty aliases and failed
     * entries are as in that method.
     */
    public static <T> List<T> loadServices(Class<T> inteface, String alias) {
        if (PatchProxy.isSupport(new Object[]{inteface, alias}, null, changeQuickRedirect, 1588820)) {
            return (List<T>) PatchProxy.accessDispatch(new Object[]{inteface, alias}, null, changeQuickRedirect, 1588820);
        }
        // With a lone null for the varargs parameter, Java passes it as the array itself, not as a
        // one-element array holding null.
        return loadServicesWithArgs(inteface, alias, null);
    }

    /**
     * Receives the errors reported by this class: the wrapped failure to build the maps in
     * ensureInitialized and the failure to create an instance in loadServicesWithArgs.
     */
    public interface ErrorCallback {
        /**
         * Runs on the thread that reported the error, and inside the class lock when the report
         * comes from ensureInitialized.
         */
        void onError(Throwable e);
    }
}
