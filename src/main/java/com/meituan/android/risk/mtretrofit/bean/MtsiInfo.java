package com.meituan.android.risk.mtretrofit.bean;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Body of an anti-crawl (418) answer: the verification request code.
 */
public final class MtsiInfo {
    public String requestCode;
    public int httpCode;

    /** Null when the body is no JSON; requestCode is read at the top or under "customData"/"data". */
    public static MtsiInfo parse(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(content);
            MtsiInfo info = new MtsiInfo();
            info.requestCode = json.optString("requestCode", null);
            for (String holder : new String[]{"customData", "data"}) {
                JSONObject inner = json.optJSONObject(holder);
                if (info.requestCode == null && inner != null) {
                    info.requestCode = inner.optString("requestCode", null);
                }
            }
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    /** A 418 answer with a request code to verify. */
    public boolean isValid() {
        return httpCode == 418 && !TextUtils.isEmpty(requestCode);
    }
}
