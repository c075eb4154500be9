package com.sankuai.ehcore;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.horn.Horn;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.eh.component.service.database.ConfigWatcher;
import com.sankuai.ehcore.horn.HornConfig;

/**
 * The EH core of the web container pages (see a for the page entry). Its server config
 * ("eh_config", from Horn) holds the EH config of each page, keyed by the page URL without query.
 */
public final class EhCore {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile boolean started;

    private EhCore() {
    }

    /** Starts watching the server config (once). */
    public static void init() {
        if (!started) {
            started = true;
            ConfigWatcher.watch();
        }
    }

    /** The key of a page: its URL without query and fragment. */
    public static String pageKey(String pageUrl) {
        Uri uri = Uri.parse(pageUrl == null ? "" : pageUrl);
        return uri.getScheme() + "://" + uri.getAuthority() + (uri.getPath() == null ? "" : uri.getPath());
    }

    /** The EH config of a page, or null when the server config has none for it. */
    public static JsonObject pageConfig(String pageUrl) {
        String config = HornConfig.get("eh_config");
        if (config == null) {
            config = Horn.accessCache("eh_config");
        }
        if (TextUtils.isEmpty(config) || TextUtils.isEmpty(pageUrl)) {
            return null;
        }
        try {
            JsonElement page = new JsonParser().parse(config).getAsJsonObject().get(pageKey(pageUrl));
            return page != null && page.isJsonObject() ? page.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
