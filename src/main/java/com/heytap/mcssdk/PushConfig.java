package com.heytap.mcssdk;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * The push client's state: the app's command-result callback, the registration id it got, and
 * the push service it talks to.
 */
public class PushConfig {
    public volatile ICallBackResultService callbackService;
    public volatile String registrationId;
    /** The push service's package and the action it takes, as the host configures them (none by default). */
    public volatile String pushServicePackage;
    public volatile String pushServiceAction;

    public String getPushServicePackage() {
        return pushServicePackage;
    }

    public String getPushServiceAction() {
        return pushServiceAction;
    }

    public static final class PushConfigHolder {
        public static final PushConfig INSTANCE = new PushConfig();
    }
}
