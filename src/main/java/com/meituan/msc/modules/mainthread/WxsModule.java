/*
 * Bridges WXS traffic between page UI managers and the JS engine. callWxsMethod routes a JSON call
 * to the WXS handler of the UI manager for the page named by pageId. handleInvoke takes a
 * three-string array and, when its second entry is "transport", forwards the third entry to the JS
 * thread through the engine's JSInstance. Both entry points return early when the enabled flag is
 * off. The page lookup goes either through the page sub-module tree or through
 * MainThreadEnvModule, and a realtime config chooses between them on every call.
 */
package com.meituan.msc.modules.mainthread;

import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.config.MSCRenderRealtimeConfig;
import com.meituan.msc.jse.bridge.JSInstance;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.modules.engine.EngineModule;
import com.meituan.msc.modules.manager.MSCMethod;
import com.meituan.msc.modules.manager.MSCModule;
import com.meituan.msc.modules.manager.MSCModuleNotFoundException;
import com.meituan.msc.modules.manager.ModuleName;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.viewmanager.MSCUIManagerModule;
import com.meituan.msc.uimanager.UIManagerModule;

import org.json.JSONObject;

@ModuleName(name = "WxsModule")
public final class WxsModule extends MSCModule {

    // 创建模块时读取一次的开关
    public boolean enabled;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-902680017228150391L);
    }

    public WxsModule() {
        enabled = MSCRenderConfig.isWxsEnabled();
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * If the runtime or the JSInstance is missing, the method logs it and drops the message; it
     * does not queue the message for later.
     */
    public final void sendToJsThread(String str) {
        if (getRuntime() == null) {
            MSCLogger.log("WXS", "getRuntime is null in sendToJSThread");
            return;
        }
        JSInstance currentInstance = getRuntime().getModule(EngineModule.class).getJSInstance();
        if (currentInstance == null) {
            MSCLogger.log("WXS", "instance is null in sendToJSThread");
            return;
        }
        currentInstance.getJSModule(JSWxs.class).transport(str);
    }

    @MSCMethod
    public void callWxsMethod(final JSONObject params) {
        if (!isEnabled()) {
            return;
        }
        try {
            // A missing pageId, a page whose UI manager lookup returns null, or a failure inside
            // the handler all land in this catch. Apart from the printed stack trace, the call has
            // no further effect.
            getUIManager(params.getInt("pageId")).getWxsHandler().handleWxsCall(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when there is no runtime, when the found module is not an MSCUIManagerModule,
     * when it wraps no UIManagerModule, or when the lookup throws MSCModuleNotFoundException. Any
     * other exception propagates to the caller.
     */
    public final UIManagerModule getUIManager(int i) {
        if (getRuntime() == null) {
            return null;
        }
        try {
            MSCModule mscModule;
            if (MSCRenderRealtimeConfig.usePageModuleManager()) {
                mscModule = getRuntime().getModuleManager().getSubModule(String.valueOf(i)).getSubModule("UIManager");
            } else {
                mscModule = MainThreadEnvModule.getPageModule(getRuntime().getModuleManager(), i, "UIManager");
            }
            if ((mscModule instanceof MSCUIManagerModule) && ((MSCUIManagerModule) mscModule).getUIManagerModule() != null) {
                return ((MSCUIManagerModule) mscModule).getUIManagerModule();
            }
        } catch (MSCModuleNotFoundException e) {
            MSCLogger.logException("WXS", e);
        }
        return null;
    }

    public final String handleInvoke(ReadableArray readableArray) {
        if (!isEnabled()) {
            return null;
        }
        // Only an array of exactly three strings is accepted, for example [x, "transport",
        // payload], and the first entry is never read. A well-formed array whose action is
        // anything other than "transport" returns null without logging a warning.
        if (readableArray.size() == 3 && readableArray.getType(0) == ReadableType.String && readableArray.getType(1) == ReadableType.String && readableArray.getType(2) == ReadableType.String) {
            if ("transport".equals(readableArray.getString(1))) {
                sendToJsThread(readableArray.getString(2));
            }
            return null;
        }
        MSCLogger.logWarning("WXS", "param is invalid in invoke " + readableArray.toString());
        return null;
    }
}
