/* Plain stand-in for the China Telecom one-key login SDK: the carrier gateway is not available.
 * requestPreLogin answers preLoginResult, or a "no carrier network" error. */
package cn.com.chinatelecom.account.api;

import android.content.Context;

public class CtAuth {
    public static volatile String preLoginResult;
    private static final CtAuth INSTANCE = new CtAuth();

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, String appSecret, Object logger) {
    }

    public void requestPreLogin(CtSetting setting, ResultListener listener) {
        listener.onResult(preLoginResult != null ? preLoginResult : "{\"result\":-1,\"msg\":\"no carrier network\"}");
    }
}
