package com.meituan.msc.modules.api.msi;

import android.content.Intent;

import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.modules.api.msi.hook.ConnectSocketHook;
import com.meituan.msc.modules.api.msi.hook.FspRecordHook;
import com.meituan.msc.modules.api.msi.hook.RequestHook;
import com.meituan.msc.modules.api.msi.permission.PermissionModule;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.reporter.MSCLogger;
import com.meituan.msi.ApiPortal;
import com.meituan.msi.api.systeminfo.SystemInfoApi;

import java.util.HashMap;
import java.util.Map;

/**
 * The MSI API portal of a runtime, joined to MSC: activities for results start through the
 * runtime's navigator, API permissions go through the runtime's permission module, and the
 * request, web-socket and FSP-record APIs pass MSC's hooks first. The metrics of each call carry the
 * container's stage, and the registry's event modules are created with the container's window-info
 * callback bound.
 */
public class MsiApisManager {
    public final MSCRuntime runtime;
    private final ApiPortal apiPortal = new ApiPortal();
    private final Map<String, Object> extraParams = new HashMap<>();

    public MsiApisManager(MSCRuntime runtime) {
        this.runtime = runtime;
        apiPortal.setNavActivity(new NavActivityProvider(this));
        apiPortal.setContainerStageProvider(new ContainerStageProvider(this));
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
