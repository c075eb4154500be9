// Plain stand-in for the MTGuard security SDK (outside SDK, no files in the tree): no native
// guard runs on this host; init gives the device a stable fingerprint id.
package com.meituan.android.common.mtguard;

import android.content.Context;
import android.util.Base64;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public final class MTGuard {
    /** Device fingerprint id; empty until init. */
    public static volatile String DfpId = "";

    private MTGuard() {
    }

    public static void init(Context context) {
        if (context != null) {
            DfpId = com.meituan.android.common.unionid.oneid.OneIdHandler.readOrCreate(context, "dfp_id");
        }
    }

    /** Device fingerprint data: the fingerprint id (empty before init). */
    public static String deviceFingerprintData(Object extra) {
        return DfpId;
    }

    /**
     * Request signature headers ("mtgsig"): here a SHA-256 over the request parts and the time,
     * not the native guard's signature.
     */
    public static Map<String, String> requestSignatureForBabelV4(String method, String url, String userAgent,
                                                                 String contentEncoding, String contentType, byte[] body) throws Exception {
        long time = System.currentTimeMillis();
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        for (String part : new String[]{method, url, userAgent, contentEncoding, contentType, DfpId, String.valueOf(time)}) {
            digest.update(String.valueOf(part).getBytes("UTF-8"));
            digest.update((byte) '\n');
        }
        if (body != null) {
            digest.update(body);
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("mtgsig", "{\"a1\":\"1.0\",\"a3\":\"" + DfpId + "\",\"a5\":\""
                + Base64.encodeToString(digest.digest(), Base64.NO_WRAP) + "\",\"a7\":" + time + "}");
        return headers;
    }
}
