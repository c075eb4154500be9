package com.meituan.msc.modules.api.msi;

import android.content.Intent;

import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.api.msi.hook.ConnectSocketHook;
import com.meituan.msc.modules.api.msi.hook.FspRecordHook;
import com.meituan.msc.modules.api.msi.hook.RequestHook;
import com.meituan.msc.modules.api.msi.permission.PermissionModule;
import com.meituan.msc.modules.engine.EngineModule;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msc.modules.service.IServiceEngine;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.systeminfo.SystemInfoApi;
import com.meituan.msi.bean.ContainerInfo;
import com.meituan.msi.provider.DefaultPathProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.HashMap;
import java.util.Map;

/**
 * The MSI API portal of a runtime, joined to MSC: activities for results start through the
 * runtime's navigator, API permissions go through the runtime's permission module, and the
 * request, web-socket and FSP-record APIs pass MSC's hooks first. The metrics of each call carry the
 * container's stage, and the registry's event modules are created with the container's window-info
 * callback bound. The portal's files are the runtime's folders, its events go to the service JS
 * (or a component's view), its activity is the top container's, and the app id names the container.
 */
public class MsiApisManager {
    /** The service JS module that takes the replies and the events of the APIs, and its functions. */
    public static final String JS_MODULE = "MSIManagerModule";
    public static final String JS_ON_RESPONSE = "onResponse";
    public static final String JS_ON_EVENT = "onEvent";
    public final MSCRuntime runtime;
    private final ApiPortal apiPortal = new ApiPortal();
    private final Map<String, Object> extraParams = new HashMap<>();

    public MsiApisManager(MSCRuntime runtime) {
        this.runtime = runtime;
        apiPortal.setNavActivity(new NavActivityProvider(this));
        apiPortal.setContainerStageProvider(new ContainerStageProvider(this));
        apiPortal.setPathProvider(new DefaultPathProvider(new MsiPathProvider(runtime)));
        apiPortal.setEventSink(new MsiEventSink(this));
        apiPortal.setActivityContext(new MsiActivityContext(this));
        apiPortal.setContainerInfo(new ContainerInfo(runtime.getAppId(), "msc"));
        apiPortal.loadApiModules(MSCEnvHelper.getContext(), new WindowInfoChangedBinder(new SystemInfoApi.WindowInfoCallback() {
            @Override
            public void onWindowInfoChanged(int windowWidth, int windowHeight) {
                MSCLogger.info("MsiApisManager", "window info changed", windowWidth, windowHeight);
            }
        }));
        apiPortal.addApiHook(new RequestHook().attachRuntime(runtime));
        apiPortal.addApiHook(new ConnectSocketHook().attachRuntime(runtime));
        apiPortal.addApiHook(new FspRecordHook().attachRuntime(runtime));
        PermissionModule permissionModule = runtime.getModule(PermissionModule.class);
        if (permissionModule != null) {
            apiPortal.setPermissionProvider(permissionModule.getChecker());
        }
    }

    public ApiPortal getApiPortal() {
        return apiPortal;
    }

    /**
     * Calls a function of the service JS's MSI module on the JS queue. Dropped (logged) while the
     * runtime has no service engine.
     */
    public void callService(final String function, Object... args) {
        final JSONArray array = new JSONArray();
        for (Object arg : args) {
            array.put(arg == null ? JSONObject.NULL : arg);
        }
        Runnable call = new Runnable() {
            @Override
            public void run() {
                IServiceEngine engine = runtime.getServiceEngine();
                if (engine == null || engine.isReleased()) {
                    MSCLogger.warn("MsiApisManager", "no service engine for", function, array);
                    return;
                }
                engine.callFunction(JS_MODULE, function, array.toString());
            }
        };
        EngineModule engineModule = runtime.getModule(EngineModule.class);
        if (engineModule != null) {
            engineModule.runOnJSQueueThreadSafe(call);
        } else {
            call.run();
        }
    }

    /** The value of JSON text, for a JSON argument of the service JS; unparsable text as it is. */
    public static Object json(String text) {
        try {
            return text == null ? JSONObject.NULL : new JSONTokener(text).nextValue();
        } catch (JSONException e) {
            return text;
        }
    }

    /** A value the APIs may read about the runtime (e.g. "basePkgVersion"). */
    public synchronized void setExtraParam(String key, Object value) {
        extraParams.put(key, value);
    }

    public synchronized Object getExtraParam(String key) {
        return extraParams.get(key);
    }

    /** Short text of an intent for logs: action, data and extra keys. */
    public static String describeIntent(MsiApisManager owner, Intent intent) {
        if (intent == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder("Intent{");
        sb.append("action=").append(intent.getAction());
        sb.append(", data=").append(intent.getData());
        if (intent.getExtras() != null) {
            sb.append(", extras=").append(intent.getExtras().keySet());
        }
        return sb.append('}').toString();
    }
}
