/*
 * JavaScript bridge handler that answers a call with the location fingerprint as a JSON object.
 * exec asks LocationUtils for the fingerprint text, parses it, and passes the result to
 * jsCallback.
 */
package com.meituan.android.common.locate.util;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationFingerprintJsHandler extends BaseJsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(1720778491166760697L);
    }

    @Override
    public void exec() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = LocationFingerprintJsHandler.changeQuickRedirect;
        // Hot-patch dispatch: a loaded patch replaces this body
        if (PatchProxy.isSupport(args, this, redirect, 10033117)) {
            PatchProxy.accessDispatch(args, this, redirect, 10033117);
            return;
        }
        // Starts as an empty object, so if parsing fails the callback still fires, with {}.
        JSONObject jsonObject = new JSONObject();
        try {
            // The fingerprint string must be JSON object text; any other text throws JSONException
            // and the empty object is kept.
            jsonObject = new JSONObject(LocationUtils.getLocationFingerprint(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Exactly one callback per exec call, whether parsing succeeded or not.
        jsCallback(jsonObject);
    }

    @Override
    public String getSignature() {
        return "RsQaylZu4v4m1QExAiv91tA1Nrkc30f4K8PcsgxZmRqwYkobXAj685BuT9VNj2PFEDoO5jpu491pLCA4rqyM1A==";
    }
}
