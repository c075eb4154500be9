package com.heytap.mcssdk;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * The push client's state: the app's command-result callback, the registration id it got, and
 * the push service it talks to.
 */
public class PushConfig {
    public volatile ICallBackResultService callbackService;
    public volatile String registrationId;
    public String pushServicePackage = "com.heytap.mcs";

    public String getPushServicePackage() {
        return pushServicePackage;
    }

    public String getPushServiceAction() {
        return pushServicePackage + ".action.RECEIVE_MCS_MESSAGE";
    }

    public static final class PushConfigHolder {
        public static final PushConfig INSTANCE = new PushConfig();
    }
}
