/*
 * Turns one location-loader result into a JS bridge reply. onLoadComplete checks that the JS
 * delegate still exists and that the location has an accepted status. It then builds lat, lng,
 * direction, velocity, altitude and accuracy, optionally adds a raw JSON dump of the location and
 * its extras, and sends everything through a success or action callback. The host performer and
 * the delegate are held weakly, so this listener does not keep them alive. useSuccessCallback
 * picks between one-shot replies, where the loader is removed on the first result, and repeated
 * action replies, where the loader stays registered.
 */
package com.sankuai.kga.knb.impl;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dianping.networklog.Logan;
import com.dianping.titans.js.IJSHandlerDelegate;
import com.dianping.titans.js.JsBridgeResult;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class LocationCallback implements android.support.v4.content.Loader.OnLoadCompleteListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Compared with "WGS84" to decide whether coordinates come from the gpslat/gpslng extras or
     * from the location's own latitude and longitude.
     */
    public String coordSystem;
    public WeakReference<IJSHandlerDelegate<JsBridgeResult>> delegate;
    /**
     * When true, the reply gains a "raw" property holding the full location as JSON.
     */
    public boolean includeRaw;
    public WeakReference<KgaJsPerformer> host;
    /**
     * True means a single success or fail reply, after which the loader is removed. False means
     * action callbacks on each result, and a failed location produces no reply.
     */
    public boolean useSuccessCallback;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-5494745222186300702L);
    }

    public LocationCallback(WeakReference<IJSHandlerDelegate<JsBridgeResult>> weakReference, String str, KgaJsPerformer kgaJsPerformer, boolean includeRaw, boolean useSuccessCallback) {
        // Booleans are boxed as Byte 1 or 0 in the argument array handed to PatchProxy.
        Object[] objArr = {weakReference, str, kgaJsPerformer, new Byte(includeRaw ? (byte) 1 : 0), new Byte(useSuccessCallback ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = LocationCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 8717013)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 8717013);
            return;
        }
        this.delegate = weakReference;
        this.coordSystem = str;
        // Only a weak reference is kept, so a collected performer makes the loader-removal steps
        // below no-ops.
        this.host = new WeakReference<>(kgaJsPerformer);
        this.includeRaw = includeRaw;
        this.useSuccessCallback = useSuccessCallback;
    }

    @Override
    public final void onLoadComplete(@NonNull android.support.v4.content.Loader loader, @Nullable Object data) {
        MtLocation mtLocation = (MtLocation) data;
        Object[] objArr = {loader, mtLocation};
        ChangeQuickRedirect changeQuickRedirect = LocationCallback.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 6018245)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 6018245);
            return;
        }
        Logan.w("onLoadComplete() location sdk callbacked", 35, new String[]{"location"});
        KgaJsPerformer kgaJsPerformer = this.host.get();
        // In one-shot mode the loader is detached on every completion, before the delegate is even
        // checked, so no second result arrives.
        if (kgaJsPerformer != null && this.useSuccessCallback) {
            kgaJsPerformer.removeLocationLoader(loader);
        }
        // The delegate may already be collected. In that case nothing is sent, and in action mode
        // the loader is removed here because no one is left to receive updates.
        IJSHandlerDelegate jsDelegate = (IJSHandlerDelegate) this.delegate.get();
        if (jsDelegate == null) {
            Logan.w("delegate is recycled", 35, new String[]{"location"});
            if (kgaJsPerformer != null && !this.useSuccessCallback) {
                kgaJsPerformer.removeLocationLoader(loader);
                return;
            }
            return;
        }
        JsBridgeResult jsBridgeResult = new JsBridgeResult();
        // Only status codes 0 and 9 go on to build coordinates. A null location or any other
        // status ends the call here.
        if (mtLocation == null || !(mtLocation.getStatusCode() == 0 || mtLocation.getStatusCode() == 9)) {
            if (this.useSuccessCallback) {
                // -101 is used only when the location itself is null; otherwise the location's own
                // status code is reported. Action mode sends nothing on failure.
                int errorCode = -101;
                if (mtLocation != null) {
                    errorCode = mtLocation.getStatusCode();
                }
                jsBridgeResult.errorCode = errorCode;
                jsBridgeResult.errorMsg = "location failed. data is null";
                Logan.w("fail callback exec,code = -101", 35, new String[]{"location"});
                jsDelegate.failCallback(jsBridgeResult);
            }
            return;
        }
        double lat;
        double lng;
        // In the WGS84 branch both coordinates default to -10000 when the extras bundle is
        // missing. Missing keys also fall back to -10000 through getDouble's default.
        if (TextUtils.equals("WGS84", this.coordSystem)) {
            Bundle extras = mtLocation.getExtras();
            lat = -10000.0d;
            if (extras != null) {
                lat = sanitizeCoordinate(extras.getDouble("gpslat", -10000.0d));
                lng = sanitizeCoordinate(extras.getDouble("gpslng", -10000.0d));
            } else {
                lng = -10000.0d;
            }
        } else {
            // Any NaN or infinite coordinate becomes -10000. For example, a NaN latitude yields
            // lat = -10000.0.
            lat = sanitizeCoordinate(mtLocation.getLatitude());
            lng = sanitizeCoordinate(mtLocation.getLongitude());
        }
        jsBridgeResult.putProperty("lat", lat);
        jsBridgeResult.putProperty("lng", lng);
        jsBridgeResult.putProperty("direction", sanitizeFloat(mtLocation.getBearing()));
        jsBridgeResult.putProperty("velocity", sanitizeFloat(mtLocation.getSpeed()));
        jsBridgeResult.putProperty("altitude", sanitizeCoordinate(mtLocation.getAltitude()));
        jsBridgeResult.putProperty("accuracy", sanitizeFloat(mtLocation.getAccuracy()));
        // In the raw JSON, a NaN latitude or longitude becomes 0 rather than the -10000 used in
        // the top-level lat and lng. Altitude goes in through putOpt with null when the location
        // has none, so the key is left out.
        if (this.includeRaw) {
            // Raw location payload, including the extras reported by the location SDK
            Object[] rawArgs = {mtLocation};
            ChangeQuickRedirect rawRedirect = LocationCallback.changeQuickRedirect;
            JSONObject raw;
            // The raw builder has its own patch id, so it can be replaced separately from the rest
            // of onLoadComplete.
            if (PatchProxy.isSupport(rawArgs, this, rawRedirect, 14574085)) {
                raw = (JSONObject) PatchProxy.accessDispatch(rawArgs, this, rawRedirect, 14574085);
            } else {
                raw = new JSONObject();
                try {
                    raw.put("provider", mtLocation.getProvider());
                    raw.put("accuracy", mtLocation.getAccuracy());
                    double longitude = 0.0d;
                    raw.put("latitude", Double.isNaN(mtLocation.getLatitude()) ? 0.0d : mtLocation.getLatitude());
                    if (!Double.isNaN(mtLocation.getLongitude())) {
                        longitude = mtLocation.getLongitude();
                    }
                    raw.put("longitude", longitude);
                    raw.putOpt("altitude", mtLocation.hasAltitude() ? Double.valueOf(mtLocation.getAltitude()) : null);
                    raw.put("time", mtLocation.getTime());
                    JSONObject extrasJson = new JSONObject();
                    Bundle extras = mtLocation.getExtras();
                    if (extras != null) {
                        JSONObject geoCoder = new JSONObject();
                        // The geoCoder block is written only when a "country" string exists. The
                        // mall block is written only when an "id" string exists, and its fields
                        // fall back to "", 0.0 or -1.
                        if (extras.getString("country") != null) {
                            geoCoder.put("address", extras.getString("address"));
                            geoCoder.put("country", extras.getString("country"));
                            geoCoder.put("province", extras.getString("province"));
                            geoCoder.put("district", extras.getString("district"));
                            geoCoder.put("city", extras.getString("city"));
                            geoCoder.put("detail", extras.getString("detail"));
                            geoCoder.put("adcode", extras.getString("adcode"));
                            extrasJson.put("geoCoder", geoCoder);
                        }
                        extrasJson.put("indoors", extras.getString("indoors"));
                        if (extras.getString("id") != null) {
                            JSONObject mall = new JSONObject();
                            mall.put("id", extras.getString("id", ""));
                            mall.put("idtype", extras.getString("idtype", ""));
                            mall.put("name", extras.getString("name", ""));
                            mall.put("weight", extras.getDouble("weight", 0.0d));
                            mall.put("type", extras.getInt("type", -1));
                            mall.put("floor", extras.getInt("floor", -1));
                            extrasJson.put("mall", mall);
                        }
                        // These numeric extras use Bundle defaults of 0 when absent, so a missing
                        // key and a real zero look the same.
                        extrasJson.put("cityid_dp", extras.getLong("cityid_dp"));
                        extrasJson.put("cityid_mt", extras.getLong("cityid_mt"));
                        extrasJson.put("indoortype", extras.getInt("indoortype"));
                        extrasJson.put("gpslat", extras.getDouble("gpslat"));
                        extrasJson.put("gpslng", extras.getDouble("gpslng"));
                        extrasJson.put("fromWhere", extras.getString("fromWhere"));
                        extrasJson.put("loctype", extras.getInt("loctype"));
                        extrasJson.put("reqtype", extras.getInt("reqtype"));
                        extrasJson.put("from", extras.getString("from"));
                    }
                    raw.put("extras", extrasJson);
                } catch (Exception ignored) {
                }
            }
            jsBridgeResult.putProperty("raw", raw);
        }
        if (this.useSuccessCallback) {
            Logan.w("success callback exec", 35, new String[]{"location"});
            jsDelegate.successCallback(jsBridgeResult);
            return;
        }
        Logan.w("action callback exec", 35, new String[]{"location"});
        jsDelegate.actionCallback(jsBridgeResult);
    }

    // Replaces infinite or NaN values with the -10000 placeholder
    public final float sanitizeFloat(float f) {
        Object[] objArr = {new Float(f)};
        ChangeQuickRedirect changeQuickRedirect = LocationCallback.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 578969) ? ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 578969)).floatValue() : (Float.isInfinite(f) || Float.isNaN(f)) ? -10000.0f : f;
    }

    // Replaces infinite or NaN values with the -10000 placeholder
    public final double sanitizeCoordinate(double d) {
        Object[] objArr = {new Double(d)};
        ChangeQuickRedirect changeQuickRedirect = LocationCallback.changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11535229) ? ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11535229)).doubleValue() : (Double.isInfinite(d) || Double.isNaN(d)) ? -10000.0d : d;
    }
}
