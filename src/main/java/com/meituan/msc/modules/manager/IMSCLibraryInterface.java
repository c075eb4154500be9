/*
 * Callback contract for a library plugged into the MSC runtime. It is notified of initialization,
 * attachment to a Context, page creation, JS instance creation, module method calls with their
 * name and JSON arguments, errors with a type code, config changes and destruction. The shown code
 * fixes no order for these calls.
 */
package com.meituan.msc.modules.manager;

import android.content.Context;

import com.meituan.msc.jse.bridge.JSInstance;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.page.render.webview.WebViewRenderContext;

import java.util.Map;

import org.json.JSONArray;

public interface IMSCLibraryInterface {

    void onInit();

    void onPageCreate(MSCRuntimeHost host, WebViewRenderContext activityContext);

    void onInstanceCreated(JSInstance globalWebViewService);

    void onModuleCall(MSCModule module, String methodName, JSONArray args);

    void onError(final MSCRuntime mscRuntime, String error, int errorType);

    void onConfigChanged(Context context, Map<String, Object> map);

    void onDestroy();

    void onAttach(Context context);

}
