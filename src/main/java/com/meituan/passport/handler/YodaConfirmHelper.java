/*
 * Starts Yoda verification for a ticket within the held activity, with the listener receiving the
 * result. A business UI config set through setUiConfig is applied only if it is set before
 * startConfirm is called.
 */
package com.meituan.passport.handler;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.BusinessUIConfig;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;

public final class YodaConfirmHelper {
    public FragmentActivity activity;
    public BusinessUIConfig uiConfig;

    public YodaConfirmHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public final void startConfirm(String ticket, YodaResponseListener listener) {
        // Any exception from obtaining the instance, registering the config or starting
        // verification is caught and dropped, so the method always returns normally.
        try {
            YodaConfirm yodaConfirm = YodaConfirm.getInstance(activity, listener);

            if (uiConfig != null) {
                yodaConfirm.registerBusinessUIConfig(uiConfig);
            }
            yodaConfirm.startConfirm(ticket);
        } catch (Exception e) {
        }
    }

    public final void setUiConfig(BusinessUIConfig uiConfig) {
        this.uiConfig = uiConfig;
    }
}
