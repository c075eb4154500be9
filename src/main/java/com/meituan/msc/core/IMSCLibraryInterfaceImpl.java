/*
 * Implements the library lifecycle hooks for the main-thread rendering path. onAttach schedules
 * CSS and renderer setup, and onPageCreate registers a page's modules on the runtime host.
 * onModuleCall forwards events to the UI manager module, and onError routes engine errors to the
 * JS engine service module. onConfigChanged feeds new config into four render config singletons,
 * and onDestroy resets two shared tag counters. Every method except onInit first asks PatchProxy
 * whether a replacement is registered for it; if so, it dispatches there and skips its own body.
 */
package com.meituan.msc.core;

import android.content.Context;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.config.MSCRenderReportsConfig;
import com.meituan.msc.common.executor.DelayedExecutor;
import com.meituan.msc.common.framework.interfaces.JSEngineServiceApi;
import com.meituan.msc.engine.MainThreadJSEngineServiceModule;
import com.meituan.msc.image.ImageModule;
import com.meituan.msc.jse.bridge.JSInstance;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.mainthread.MainThreadEnvModule;
import com.meituan.msc.modules.mainthread.MainThreadHelperModule;
import com.meituan.msc.modules.mainthread.WxsModule;
import com.meituan.msc.modules.manager.IMSCLibraryInterface;
import com.meituan.msc.modules.manager.MSCModule;
import com.meituan.msc.modules.manager.MSCRuntimeHost;
import com.meituan.msc.modules.page.render.ICssPreParseManager;
import com.meituan.msc.modules.page.render.webview.WebViewRenderContext;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.viewmanager.MSCUIManagerModule;
import com.meituan.msc.modules.viewmanager.UIComponentModule;
import com.meituan.msc.modules.viewmanager.ViewRegistryModule;
import com.meituan.msc.render.rn.RNRenderModule;
import com.meituan.msc.report.ReportHelper;
import com.meituan.msc.uimanager.MSCUIImplementation;
import com.meituan.msc.uimanager.NativeViewHierarchyManager;
import com.meituan.msc.uimanager.UIManagerModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONArray;

public class IMSCLibraryInterfaceImpl implements IMSCLibraryInterface {
    /**
     * Passed to PatchProxy by each method, which copies it into a local before the check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        // Runs once when the class is loaded, reporting this class's fixed id through
        // PaladinReporter.
        PaladinReporter.reportId(-177140335188287585L);
    }

    @Override
    public final void onPageCreate(MSCRuntimeHost runtime, WebViewRenderContext renderContext) {
        Object[] objArr = {runtime, renderContext};
        ChangeQuickRedirect changeQuickRedirect = IMSCLibraryInterfaceImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15004975)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15004975);
            return;
        }
        // Some modules are registered by class, others as prebuilt instances. The engine service
        // module is built around this page's render context and is also registered under
        // JSEngineServiceApi, so lookups by that interface find it; onError later fetches it by
        // its own class.
        runtime.registerModuleClass(UIComponentModule.class);
        runtime.registerModule(
                new com.meituan.msc.engine.MainThreadJSEngineServiceModule(renderContext),
                com.meituan.msc.engine.MainThreadJSEngineServiceModule.class, JSEngineServiceApi.class);
        runtime.registerModule(new MainThreadHelperModule(), MainThreadHelperModule.class);
        runtime.registerModuleClass(ImageModule.class);
        runtime.registerModuleClass(InteractionMonitorModule.class);
        runtime.registerModule(new ViewRegistryModule(), ViewRegistryModule.class);
        runtime.registerModuleClass(MainThreadEnvModule.class);
        runtime.registerModuleClass(WxsModule.class);
        // RNRenderModule is also registered under ICssPreParseManager, so the CSS pre-parse
        // interface resolves to this module.
        runtime.registerModuleClass(RNRenderModule.class, ICssPreParseManager.class);
        // Both the runtime and its monitor are null-checked, so a host without them skips adding
        // the reporter instead of throwing.
        if (runtime.getRuntime() != null && runtime.getRuntime().getMonitor() != null) {
            runtime.getRuntime().getMonitor().addReporter(new ReportHelper());
        }
    }

    @Override
    public final void onModuleCall(MSCModule module, String fireEvent, JSONArray args) {
        Object[] objArr = {module, fireEvent, args};
        ChangeQuickRedirect changeQuickRedirect = IMSCLibraryInterfaceImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10317571)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10317571);
            return;
        }
        // Events for any other module type are dropped silently.
        if (module instanceof MSCUIManagerModule) {
            ((MSCUIManagerModule) module).dispatchEvent(fireEvent, args);
        }
    }

    @Override
    public final void onError(MSCRuntime runtime, String errorMessage, int type) {
        Object[] objArr = {runtime, errorMessage, new Integer(type)};
        ChangeQuickRedirect changeQuickRedirect = IMSCLibraryInterfaceImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13718359)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13718359);
            return;
        }
        // This lookup finds the module that onPageCreate registered for the page. If none is
        // found, the error is logged with the type value and message, and a generic error is
        // reported to the monitor instead.
        MainThreadJSEngineServiceModule engineServiceModule =
                runtime.getModule(MainThreadJSEngineServiceModule.class);
        if (engineServiceModule != null) {
            engineServiceModule.handleEngineError(errorMessage, type);
            return;
        }
        MSCLogger.info("IMSCLibraryInterface", "engineServiceModule is null, viewId: " + type
                + ", " + errorMessage);
        runtime.getMonitor().reportError("engineServiceModule is null");
    }

    @Override
    public final void onConfigChanged(Context context, Map<String, Object> config) {
        Object[] objArr = {context, config};
        ChangeQuickRedirect changeQuickRedirect = IMSCLibraryInterfaceImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6079668)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6079668);
            return;
        }
        // The same config map is handed to all four render config singletons in turn.
        MSCRenderConfig.getInstance().updateConfig(config);
        MSCRenderReportsConfig.getInstance().updateConfig(config);
        MSCRenderPageConfig.getInstance().updateConfig(config);
        MSCRenderRealtimeConfig.getInstance().updateConfig(config);
    }

    /**
     * Nothing to set up here, and unlike the other hooks there is no PatchProxy check.
     */
    @Override
    public final void onInit() {
    }

    @Override
    public final void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = IMSCLibraryInterfaceImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12576747)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12576747);
            return;
        }
        // Both counters are static, so resetting them to 0 makes tags issued afterwards start over
        // for the whole process, not just this instance.
        NativeViewHierarchyManager.nextRootTag.set(0L);
        MSCUIImplementation.nextTag.set(0L);
    }

    @Override
    public final void onInstanceCreated(JSInstance jsInstance) {
        Object[] objArr = {jsInstance};
        ChangeQuickRedirect changeQuickRedirect = IMSCLibraryInterfaceImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11197168)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11197168);
        } else {
            // The new JS instance is attached through a static call on UIManagerModule.
            UIManagerModule.attachInstance(jsInstance);
        }
    }

    @Override
    public final void onAttach(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = IMSCLibraryInterfaceImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13005985)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13005985);
            return;
        }
        // The CSS pre-parse task becomes the callback of CssInitRunnable, so it runs only after
        // the parser and renderer are initialised. The whole chain is posted to DelayedExecutor
        // rather than run on the caller's thread.
        Runnable runnable = new PreloadCssRunnable();
        DelayedExecutor.post(new CssInitRunnable(context, runnable));
    }
}
