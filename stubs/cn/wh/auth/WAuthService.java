/*
 * Plain stand-in for the cyber-identity (网证, cn.wh.auth) authentication SDK: asks the
 * identity app (action cn.wh.auth.ACTION_AUTH) to authenticate; the app answers with a new
 * intent to the calling activity. Without the app installed nothing starts.
 */
package cn.wh.auth;

import android.app.Activity;
import android.content.Intent;

import cn.wh.auth.bean.WParams;

public class WAuthService {
    public static final String ACTION_AUTH = "cn.wh.auth.ACTION_AUTH";
    private final Activity activity;
    private final WParams params;

    public WAuthService(Activity activity, WParams params) {
        this.activity = activity;
        this.params = params;
    }

    /** Starts the authentication in the identity app; false when no such app is installed. */
    public boolean getAuthFromIntent() {
        if (activity == null || params == null) {
            return false;
        }
        Intent intent = new Intent(ACTION_AUTH)
                .putExtra("orgId", params.orgId)
                .putExtra("appId", params.appId)
                .putExtra("bizSeq", params.bizSeq)
                .putExtra("type", params.type)
                .putExtra("packageName", activity.getPackageName());
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }
}
