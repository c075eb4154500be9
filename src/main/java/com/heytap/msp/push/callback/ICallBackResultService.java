package com.heytap.msp.push.callback;

/** Told the results of the app's commands to the push service. */
public interface ICallBackResultService {
    void onRegister(int responseCode, String registrationId);

    void onUnRegister(int responseCode);

    void onSetPushTime(int responseCode, String pushTime);

    void onGetPushStatus(int responseCode, int status);

    void onGetNotificationStatus(int responseCode, int status);
}
