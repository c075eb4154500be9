/*
 * Loads the main package's app-config.json into the runtime's AppConfigModule and copies each
 * entry of its networkTimeout object into AppPackageInfo.networkTimeouts. initConfig needs the
 * main package downloaded first. Without that package or without the file it throws
 * IllegalStateException, and bad JSON throws JSONException.
 */
package com.meituan.msc.modules.update;

import com.meituan.dio.easy.DioFile;
import com.meituan.msc.modules.engine.MSCRuntime;
import com.meituan.msc.modules.service.ScriptFileLoader;
import com.meituan.msc.modules.update.bean.PackageInfoWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the app's config (app-config.json of the loaded main package) into the runtime's
 * AppConfigModule, with the network timeouts it sets.
 */
public class ConfigManager {
    public static final String APP_CONFIG_FILE = "app-config.json";
    private final MSCRuntime runtime;

    public ConfigManager(MSCRuntime runtime) {
        this.runtime = runtime;
    }

    public void initConfig() throws JSONException {
        AppPackageInfo info = runtime.getAppPackageInfo();
        PackageInfoWrapper main = info.getPackageInfoWrapper();
        if (main == null || main.getDDResource() == null) {
            throw new IllegalStateException("main package not loaded: " + runtime.getAppId());
        }
        DioFile file = main.getFile(APP_CONFIG_FILE);
        // A missing file and a read that returns null both end in the exception below.
        byte[] bytes = file.exists() ? ScriptFileLoader.readFile("ConfigManager", file, null) : null;
        if (bytes == null) {
            throw new IllegalStateException("no " + APP_CONFIG_FILE + " in " + main);
        }
        String json = new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
        // The config reaches the module before this parse, so malformed JSON is handed to
        // setConfig before JSONException is thrown.
        runtime.getAppConfigModule().setConfig(json);
        JSONObject timeouts = new JSONObject(json).optJSONObject("networkTimeout");
        if (timeouts != null) {
            for (java.util.Iterator<String> it = timeouts.keys(); it.hasNext(); ) {
                String api = it.next();
                // A non-numeric value such as "fast" gets DEFAULT_NETWORK_TIMEOUT, and keys absent
                // from the config keep whatever the map already held.
                info.networkTimeouts.put(api, timeouts.optLong(api, AppPackageInfo.DEFAULT_NETWORK_TIMEOUT));
            }
        }
    }
}
