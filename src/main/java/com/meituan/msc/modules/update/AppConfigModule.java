package com.meituan.msc.modules.update;

import android.text.TextUtils;

import com.meituan.msc.common.utils.PathUtil;
import com.meituan.msc.modules.page.render.RendererType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's app-config.json: its pages, entry page, tab pages, route mappings and render settings.
 */
public class AppConfigModule {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;

    /** The parsed config, null before it is loaded. */
    public volatile JSONObject appConfig;
    /** The app's pages, null before the config is loaded. */
    public volatile List<String> pages;
    private final List<String> tabPages = new ArrayList<>();

    public synchronized void setConfig(String json) throws JSONException {
        JSONObject parsed = new JSONObject(json);
        List<String> list = new ArrayList<>();
        JSONArray array = parsed.optJSONArray("pages");
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(normalize(array.optString(i)));
        }
        tabPages.clear();
        JSONObject tabBar = parsed.optJSONObject("tabBar");
        JSONArray tabs = tabBar == null ? null : tabBar.optJSONArray("list");
        for (int i = 0; tabs != null && i < tabs.length(); i++) {
            JSONObject tab = tabs.optJSONObject(i);
            if (tab != null) {
                tabPages.add(normalize(tab.optString("pagePath")));
            }
        }
        pages = list;
        appConfig = parsed;
    }

    public boolean hasConfig() {
        return appConfig != null;
    }

    /** The page part of a path: no leading slash, no query, no ".html". */
    public static String normalize(String path) {
        return PathUtil.getPath(path);
    }

    public boolean hasPage(String path) {
        List<String> list = pages;
        return !TextUtils.isEmpty(path) && list != null && list.contains(normalize(path));
    }

    public synchronized boolean isTabPage(String path) {
        return !TextUtils.isEmpty(path) && tabPages.contains(normalize(path));
    }

    /** The entry page, else the first page of the list. */
    public String getDefaultPagePath() {
        JSONObject config = appConfig;
        String entry = config == null ? null : config.optString("entryPagePath", null);
        if (!TextUtils.isEmpty(entry)) {
            return normalize(entry);
        }
        List<String> list = pages;
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    private JSONObject mapping(String kind, String path) {
        JSONObject config = appConfig;
        JSONObject routeMapping = config == null ? null : config.optJSONObject("routeMapping");
        JSONObject table = routeMapping == null ? null : routeMapping.optJSONObject(kind);
        return table == null || path == null ? null : table.optJSONObject(normalize(path));
    }

    /** Target of the path in routeMapping.primary, or null. */
    public String getPrimaryMappedPath(String path) {
        JSONObject entry = mapping("primary", path);
        return entry == null ? null : entry.optString("target", null);
    }

    public boolean isPrimaryMappingRestricted(String path) {
        JSONObject entry = mapping("primary", path);
        return entry != null && entry.optBoolean("restricted", false);
    }

    /** Target of the path in routeMapping.secondary, or null. */
    public String getSecondaryMappedPath(String path) {
        JSONObject entry = mapping("secondary", path);
        return entry == null ? null : entry.optString("target", null);
    }

    public boolean isSecondaryMappingRestricted(String path) {
        JSONObject entry = mapping("secondary", path);
        return entry != null && entry.optBoolean("restricted", false);
    }

    /** The "cssPreParse" settings of the app, or null. */
    public JSONObject getCssPreParseConfig() {
        JSONObject config = appConfig;
        return config == null ? null : config.optJSONObject("cssPreParse");
    }

    public boolean isCssPreParseEnabled() {
        JSONObject css = getCssPreParseConfig();
        return css != null && css.optBoolean("enable", false);
    }

    /** Renderer of a page: its "renderers" entry, else the app's "renderer", else the WebView. */
    public RendererType getRendererType(String path) {
        JSONObject config = appConfig;
        String type = null;
        if (config != null) {
            JSONObject perPage = config.optJSONObject("renderers");
            if (perPage != null && path != null) {
                type = perPage.optString(normalize(path), null);
            }
            if (type == null) {
                type = config.optString("renderer", null);
            }
        }
        // "native" is the native renderer whose creator is registered as "mp-native": the RN one
        if ("rn".equalsIgnoreCase(type) || "native".equalsIgnoreCase(type)) {
            return RendererType.RN;
        }
        return RendererType.WEBVIEW;
    }
}
