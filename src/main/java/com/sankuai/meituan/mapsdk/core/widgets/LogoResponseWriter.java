/*
 * Saves a downloaded logo body to the local file for its type and then records its address in
 * PreferenceStore, which loadLogo and decodeLogo read later. It runs as the Runnable created in
 * LogoResponse.onResponse, and reports empty bodies and write errors through ReportManager.
 */
package com.sankuai.meituan.mapsdk.core.widgets;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mapfoundation.storage.StorageManager;
import com.sankuai.meituan.mapsdk.mapcore.preference.PreferenceStore;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportManager;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class LogoResponseWriter implements Runnable {

    /**
     * Supplies the logo type for the file path and the suffixed url for the preference value.
     */
    public final LogoImageProvider.LogoResponse response;

    public final byte[] body;

    public LogoResponseWriter(LogoImageProvider.LogoResponse response, byte[] body) {
        this.response = response;
        this.body = body;
    }

    @Override
    public final void run() {
        LogoImageProvider.LogoResponse response = this.response;
        byte[] body = this.body;

        Object[] objArr = {body};
        ChangeQuickRedirect changeQuickRedirect = LogoImageProvider.LogoResponse.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, response, changeQuickRedirect, 13868082)) {
            PatchProxy.accessDispatch(objArr, response, changeQuickRedirect, 13868082);
            return;
        }

        // An empty or null body is reported with code 1100 and nothing is written.
        if (body == null || body.length == 0) {
            ReportManager.report(Log.ERROR, null, 3, "no_key",
                    "LogoImageProvider$LogoResponse#writeToLocal", 1100,
                    "[LogoImageProvider] Response is empty, url=" + response.url);
            return;
        }

        // A request for the same url that finished after loadLogo's check may already have saved
        // it; a match skips the write.
        String url = PreferenceStore.getInstance().getString(LogoImageProvider.getLogoTypeName(response.logoType));
        if (response.url.equals(url)) {
            LogUtil.info("[LogoImageProvider] Repetitive download, url=" + response.url);
            return;
        }

        String logoPath;
        // Only types 1, 5 and 3 are written, at the same paths decodeLogo reads.
        if (response.logoType == 1) {
            logoPath = "map_logo/mt_light";
        } else if (response.logoType == 5) {
            logoPath = "map_logo/mapbox_light";
        } else if (response.logoType == 3) {
            logoPath = "map_logo/here_light";
        } else {
            return;
        }

        File file = StorageManager.getFile(logoPath);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(body);
            // The address is stored only after the write succeeds, so a failed write keeps the old
            // value and a later loadLogo requests again.
            PreferenceStore.getInstance().putString(LogoImageProvider.getLogoTypeName(response.logoType), response.url);
            LogUtil.info("[LogoImageProvider] Write logo resource to local successfully, url=" + response.url);
        } catch (IOException e) {
            ReportManager.report(Log.ERROR, null, 3, "no_key",
                    "LogoImageProvider$LogoResponse#writeToLocal", 1101,
                    "[LogoImageProvider] Download failed, url=" +
                            response.url + ", errorMsg=" + e);
            // A partly written file is removed so decodeLogo falls back to the bundled drawable
            // instead of reading it.
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
