/*
 * JavaScript bridge handler that answers a call with the gzip form of the location fingerprint.
 * Unlike the plain fingerprint handler, it does not parse the value; it wraps it under the single
 * key fingerprintValue and passes that object to jsCallback.
 */
package com.meituan.android.common.locate.util;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationFingerprintWithGzipJsHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-7391539584844203360L);
    }

    @Override
    public void exec() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = LocationFingerprintWithGzipJsHandler.changeQuickRedirect;
        // Hot-patch dispatch: a loaded patch replaces this body
        if (PatchProxy.isSupport(args, this, redirect, 9206658)) {
            PatchProxy.accessDispatch(args, this, redirect, 9206658);
            return;
        }
        // Built empty first, so a failed put still leaves an object to return.
        JSONObject jsonObject = new JSONObject();
        try {
            // The value is stored as it is; with org.json, putting null removes the key, so the
            // caller would then receive {}.
            jsonObject.put("fingerprintValue", LocationUtils.getLocationFingerprintWithGzip());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Called once per exec call, after the put has either succeeded or thrown.
        jsCallback(jsonObject);
    }

    @Override
    public String getSignature() {
        return "PPbrGtoP+webiDXoMKJpXdvKUgWw7Pcs0sqZYQAfTOhyKZRX4PD2lEhC5w6fI8hdJ1G7jo6/AWRtmViZZpj/TA==";
    }
}
