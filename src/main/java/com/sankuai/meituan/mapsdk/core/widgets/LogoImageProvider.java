/*
 * Supplies map logo bitmaps by numeric logo type, preferring a copy downloaded into local storage
 * and falling back to a bundled drawable. Building an instance starts refreshes for types 1, 5 and
 * 3: loadLogo compares the configured remote address with the last one saved in PreferenceStore
 * and, only when they differ, issues a GET whose LogoResponse passes the body to
 * LogoResponseWriter for saving. getLogo and decodeLogo then read the stored file or drawable, and
 * type 7 is composed from types 1 and 5 on one canvas. Every method first asks PatchProxy whether
 * its redirect supports the call and, if so, uses what accessDispatch gives instead of running its
 * own body.
 */
package com.sankuai.meituan.mapsdk.core.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;
import com.sankuai.meituan.mapfoundation.mapuuid.MapUuidProvider;
import com.sankuai.meituan.mapfoundation.starship.StarShipCarrier;
import com.sankuai.meituan.mapfoundation.starship.StarShipService;
import com.sankuai.meituan.mapfoundation.starship.interceptor.InterceptorUtil;
import com.sankuai.meituan.mapfoundation.starship.interceptor.StarShipInterceptor;
import com.sankuai.meituan.mapfoundation.storage.StorageManager;
import com.sankuai.meituan.mapsdk.mapcore.config.MapConfig;
import com.sankuai.meituan.mapsdk.mapcore.preference.PreferenceStore;
import com.sankuai.meituan.mapsdk.mapcore.report.ReportManager;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.mapcore.utils.ThreadUtil;
import com.sankuai.meituan.mapsdk.maps.MapsInitializer;
import com.sankuai.meituan.mapsdk.mt.common.MapLogoResource;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class LogoImageProvider {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the application-wide context rather than the caller's; only used to reach Resources
     * for bundled drawables.
     */
    public Context context;

    /**
     * Maps an Integer logo type to its decoded Bitmap, for single types and the composed type 7
     * alike; null when fastRead was false, so every lookup then decodes again.
     */
    public HashMap logoCache;

    /**
     * Created by the first constructor call and reused by every later instance, so the app id and
     * uuid are read once per process.
     */
    @SuppressLint("StaticFieldLeak")
    public static StarShipInterceptor starshipInterceptor;

    /**
     * Per-instance request client built around the shared interceptor; loadLogo sends its GET
     * requests through it.
     */
    public StarShipService starshipCarrier;

    static {
        PaladinReporter.reportId(3850001939043680240L);
    }

    /**
     * Delegates with fastRead set, so instances made this way memoise decoded bitmaps.
     */
    public LogoImageProvider(Context context) {
        this(context, true);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = LogoImageProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11326045)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11326045);
        }
    }

    public LogoImageProvider(Context context, boolean fastRead) {
        Object[] objArr = {context, new Byte(fastRead ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = LogoImageProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 12036744)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 12036744);
            return;
        }

        this.context = context.getApplicationContext();
        // Without fastRead logoCache stays null, and each read and write of it below checks for
        // that.
        if (fastRead) {
            logoCache = new HashMap();
        }
        if (starshipInterceptor == null) {
            starshipInterceptor = new StarShipInterceptor(this.context,
                    MapsInitializer.getCatAppId(), MapUuidProvider.getUuid());
        }
        starshipCarrier = StarShipCarrier.create(true,
                starshipInterceptor, InterceptorUtil.getDefault());

        Object[] arrayOfObject = new Object[0];
        ChangeQuickRedirect localChangeQuickRedirect = LogoImageProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, 7427110)) {
            PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, 7427110);
        } else {
            // Requests refreshes only for the three types that have a configured address; types 2
            // and 7 are not downloaded.
            loadLogo(1);
            loadLogo(5);
            loadLogo(3);
        }
    }

    /**
     * Starts an asynchronous download for one type when its configured address differs from the
     * last one saved; it returns nothing and never blocks on the response.
     */
    public final void loadLogo(int logoType) {
        Object[] objArr = {logoType};
        ChangeQuickRedirect changeQuickRedirect = LogoImageProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10091010)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10091010);
            return;
        }

        String url = null;
        // Only types 1, 5 and 3 map to configured addresses; any other type returns at once.
        if (logoType == 1) {
            url = MapConfig.getMtLightLogoUrl();
        } else if (logoType == 5) {
            url = MapConfig.getMapboxLightLogoUrl();
        } else if (logoType == 3) {
            url = MapConfig.getHereLightLogoUrl();
        } else {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The suffix is added before the comparison, so a configured value U is both matched
        // against and later saved as U@3.
        url += "@3";

        // The saved value, keyed by the type name, is the address whose body was last written to
        // disk; an equal value means the file is current and no request is made.
        String curUrl = PreferenceStore.getInstance().getString(getLogoTypeName(logoType));
        if (TextUtils.isEmpty(url) || url.equals(curUrl)) {
            return;
        }

        String baseUrl;
        HashMap<String, Object> queries = new HashMap<>();

        try {
            Uri uri = Uri.parse(url);
            baseUrl = uri.getScheme() + "://" + uri.getAuthority() + uri.getPath();
            Set<String> paramKeys = uri.getQueryParameterNames();
            for (String key : paramKeys) {
                String paramObj = uri.getQueryParameter(key);
                queries.put(key, paramObj);
            }
            // The callback keeps the type and the full suffixed url so the writer can pick the
            // file path and the preference key.
            LogoResponse logoResponse = new LogoResponse(logoType, url);
            starshipCarrier.get(baseUrl, null, queries, logoResponse);
        } catch (Exception e) {
            LogUtil.error("[LogoImageProvider] Failed to download logo image, url=" + url +
                    ", logoType=" + logoType + "\n errorMsg=" + Log.getStackTraceString(e));
        }
    }

    /**
     * Returns the bitmap for a type: memo first, then decodeLogo for 1, 2, 5 and 3, a composed
     * image for 7, and null for any other type.
     */
    public final Bitmap getLogo(int logoType) {
        Object[] objArr = {logoType};
        ChangeQuickRedirect changeQuickRedirect = LogoImageProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11175389)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11175389);
        }

        Bitmap logo = logoCache == null ? null : (Bitmap) logoCache.get(logoType);
        if (logo != null) {
            return logo;
        }

        if (logoType == 1
                || logoType == 2
                || logoType == 5
                || logoType == 3
                || logoType == 7) {
            if (logoType != 7) {
                return decodeLogo(logoType);
            } else {
                Object[] arrayOfObject = new Object[0];
                ChangeQuickRedirect localChangeQuickRedirect = LogoImageProvider.changeQuickRedirect;
                if (PatchProxy.isSupport(arrayOfObject, this, localChangeQuickRedirect, 11597853)) {
                    return (Bitmap) PatchProxy.accessDispatch(arrayOfObject, this, localChangeQuickRedirect, 11597853);
                }

                HashMap localHashMap = logoCache;
                if (localHashMap != null) {
                    Bitmap bitmap = (Bitmap) localHashMap.get(7);
                    if (bitmap != null) {
                        return bitmap;
                    }
                }

                // The combined logo places the MT logo and the Mapbox logo side by side
                Bitmap mtLogo = decodeLogo(1);
                Bitmap mapboxLogo = decodeLogo(5);
                // If either part is missing no partial image is built and nothing is cached, so a
                // later call tries again.
                if (mtLogo == null || mapboxLogo == null) {
                    return null;
                }

                int mtW = mtLogo.getWidth();
                int mtH = mtLogo.getHeight();
                int mapboxW = mapboxLogo.getWidth();
                int mapboxH = mapboxLogo.getHeight();

                // The canvas is as tall as the taller logo and as wide as both plus a 20 px gap;
                // logos of 100x30 and 80x40 give a 200x40 canvas.
                int cvnH = Math.max(mtH, mapboxH);
                int cvsW = mtW + mapboxW + 20;

                Bitmap cvnBitmap = Bitmap.createBitmap(cvsW, cvnH, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(cvnBitmap);
                // Each logo is centred vertically: in that example the first is drawn at (0, 5)
                // and the second at (120, 0).
                canvas.drawBitmap(mtLogo, 0, (cvnH - mtH) / 2f, null);
                canvas.drawBitmap(mapboxLogo, mtW + 20, (cvnH - mapboxH) / 2f, null);

                HashMap localHashMap1 = logoCache;
                if (localHashMap1 != null) {
                    // Caching the composite lets later calls return it from the first lookup
                    // without decoding either part.
                    localHashMap1.put(7, cvnBitmap);
                }
                return cvnBitmap;
            }
        }

        return null;
    }

    /**
     * Loads one single-type logo: memo first, then the downloaded file for its storage path, then
     * the bundled drawable, storing a non-null result in logoCache.
     */
    public final Bitmap decodeLogo(int logoType) {
        Object[] objArr = {logoType};
        ChangeQuickRedirect changeQuickRedirect = LogoImageProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 2019483)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 2019483);
        }

        String path;
        Bitmap bitmap = logoCache == null ? null : (Bitmap) logoCache.get(logoType);
        if (bitmap != null) {
            return bitmap;
        }

        // These paths are the same ones LogoResponseWriter writes, so a saved download is picked
        // up here; type 2 is read only if a file already exists at its path.
        if (logoType == 1) {
            path = "map_logo/mt_light";
        } else if (logoType == 2) {
            path = "map_logo/mt_dark";
        } else if (logoType == 5) {
            path = "map_logo/mapbox_light";
        } else if (logoType == 3) {
            path = "map_logo/here_light";
        } else {
            return null;
        }

        Resources resources = context.getResources();

        File file = StorageManager.getFile(path);
        // A missing or zero-length file is skipped; a file that fails to decode leaves bitmap null
        // and falls through to the bundled drawable.
        if (file != null && file.exists() && file.length() > 0) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                LogUtil.info("[LogoImageProvider] Read cache logo resource, type=" +
                        getLogoTypeName(logoType));
            } else {
                LogUtil.error("[LogoImageProvider] Read cache logo resource failed, type=" +
                        getLogoTypeName(logoType));
            }
        }
        if (bitmap == null) {
            // A type with no drawable, such as 2, leaves bitmap null, so the method returns null.
            Integer resId = getDefaultResId(logoType);
            if (resId != null) {
                bitmap = BitmapFactory.decodeResource(resources, resId.intValue());
                LogUtil.info("[LogoImageProvider] Read default logo resource, type=" +
                        getLogoTypeName(logoType));
            } else {
                LogUtil.warn("[LogoImageProvider] No relative resource, type=" +
                        getLogoTypeName(logoType));
            }
        }

        // Null results are not stored, so a later call retries the file and the drawable.
        if (logoCache != null && bitmap != null) {
            logoCache.put(logoType, bitmap);
        }
        return bitmap;
    }

    /**
     * Maps a type to a bundled drawable id, or null when the type has none; decodeLogo uses it as
     * the last fallback.
     */
    private Integer getDefaultResId(int logoType) {
        Object[] objArr = {logoType};
        ChangeQuickRedirect changeQuickRedirect = LogoImageProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 4355554)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 4355554);
        }

        Integer resId = null;
        if (logoType == 5) {
            // The value returned by PaladinReporter.reportValue is what is used as the id.
            resId = PaladinReporter.reportValue(R.drawable.mtmapsdk_mapbox_logo);
        } else if (logoType == 3) {
            resId = PaladinReporter.reportValue(R.drawable.here_map_logo);
        } else if (logoType == 1) {
            // Type 1 takes its id from MapLogoResource rather than from an R constant.
            resId = MapLogoResource.logoResId;
        } else if (logoType == 2) {
            // There is no default resource for the dark logo
            ChangeQuickRedirect darkLogoRedirect = MapLogoResource.changeQuickRedirect;
        }
        return resId;
    }

    /**
     * Static so LogoResponseWriter can derive the same PreferenceStore key as loadLogo; the names
     * also appear in log messages.
     */
    public static String getLogoTypeName(int logoType) {
        Object[] objArr = {logoType};
        ChangeQuickRedirect changeQuickRedirect = LogoImageProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, 15135018)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, 15135018);
        }

        if (logoType == 1) {
            return "mt_light";
        } else if (logoType == 2) {
            return "mt_dark";
        } else if (logoType == 5) {
            return "mapbox_light";
        } else if (logoType == 3) {
            return "here_light";
        } else if (logoType == 7) {
            return "mt_mapbox_light";
        }
        return "";
    }

    /**
     * Callback for one logo request, carrying the type and the full suffixed url on to the writer.
     */
    public static final class LogoResponse implements StarShipService.Callback<byte[]> {

        public static ChangeQuickRedirect changeQuickRedirect;

        public int logoType;
        public String url;

        public LogoResponse(int logoType, String url) {
            Object[] objArr = {new Integer(logoType), url};
            ChangeQuickRedirect changeQuickRedirect = LogoResponse.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1333448)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1333448);
                return;
            }

            this.logoType = logoType;
            this.url = url;
        }

        @Override
        public final void onResponse(int code, Map headers, byte[] body) {
            Object[] objArr = {new Integer(code), headers, body};
            ChangeQuickRedirect changeQuickRedirect = LogoResponse.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 7032463)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 7032463);
                return;
            }

            // Only status 200 leads to a write, handed to ThreadUtil.execute; other codes are
            // dropped without a report.
            if (code == 200) {
                ThreadUtil.execute(new LogoResponseWriter(this, body));
            }
        }

        @Override
        public final void onFailure(Exception e) {
            Object[] objArr = {e};
            ChangeQuickRedirect changeQuickRedirect = LogoResponse.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11215713)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11215713);
                return;
            }

            // A request failure is reported with code 1100 and nothing is saved, so the next
            // loadLogo for this type requests again.
            ReportManager.report(Log.ERROR, null, 3, "no_key",
                    "LogoImageProvider$LogoResponse#onFailure", 1100,
                    "[LogoImageProvider] Download failed, url=" + url + ", errorMsg=" + e);
        }
    }
}
