package com.meituan.passport.yoda;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.exception.ApiException;
import com.meituan.robust.ChangeQuickRedirect;

import java.lang.ref.WeakReference;

/**
 * Handles the errors of a Yoda-verified request for a page: the page's activity, the verify
 * config and the listener that gets the errors the handler does not handle itself.
 */
public class YodaHandler {
    public static ChangeQuickRedirect changeQuickRedirect;

    public interface ErrorListener {
        boolean onError(ApiException exception);
    }

    /** Supplies whether a feature is on. */
    public interface BooleanSupplier {
        Boolean get();
    }

    /** The verify config of a page: its request code and the customer-service tips switch. */
    public static class Config {
        public String requestCode;
        public BooleanSupplier enabledSupplier = new BooleanSupplier() {
            @Override
            public Boolean get() {
                return Boolean.TRUE;
            }
        };

        public String getRequestCode() {
            return requestCode;
        }
    }

    public final WeakReference<FragmentActivity> activityRef;
    public final Config config;
    public ErrorListener listener;

    public YodaHandler(FragmentActivity activity, Config config, ErrorListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.config = config == null ? new Config() : config;
        this.listener = listener;
    }

    /** Shows the customer service tips for a call-service error (CyberIdentityCallback kind 7). */
    public static class CallServiceHandler extends YodaHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CallServiceHandler(FragmentActivity activity, Config config, ErrorListener listener) {
            super(activity, config, listener);
        }
    }

    /** Hands every error to the listener. */
    public static class PassThroughHandler extends YodaHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        public PassThroughHandler(FragmentActivity activity, Config config, ErrorListener listener) {
            super(activity, config, listener);
        }
    }

    /** Repeats the verify request with the codes of the verification (ObservableBridge). */
    public static class VerifyHandler extends YodaHandler {
        public static ChangeQuickRedirect changeQuickRedirect;

        public VerifyHandler(FragmentActivity activity, Config config, ErrorListener listener) {
            super(activity, config, listener);
        }
    }

    /** Click target of the customer service tips (opens the dialer). */
    public static class Callback {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final WeakReference<FragmentActivity> activityRef;

        public Callback(FragmentActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
    }
}
