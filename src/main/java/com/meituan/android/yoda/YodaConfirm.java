package com.meituan.android.yoda;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.meituan.android.yoda.retrofit.Error;

import java.util.HashMap;
import java.util.Map;

/**
 * Entry of a Yoda verification for a request code. The verification page is a separate screen
 * started by the action {@link #ACTION_CONFIRM}; it answers through {@link #answer}. When no app
 * screen handles the action, the listener gets an error (code {@link #CODE_NO_PAGE}).
 */
public final class YodaConfirm {
    public static final String ACTION_CONFIRM = "com.meituan.android.yoda.action.CONFIRM";
    public static final String EXTRA_REQUEST_CODE = "request_code";
    /** The business's title and theme colour of the page (registerBusinessUIConfig). */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_THEME_COLOR = "theme_color";
    public static final int CODE_NO_PAGE = 121999;
    private static final Map<String, YodaResponseListener> PENDING = new HashMap<>();

    private final Activity activity;
    private final YodaResponseListener listener;
    private BusinessUIConfig uiConfig;

    private YodaConfirm(Activity activity, YodaResponseListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public static YodaConfirm getInstance(Activity activity, YodaResponseListener listener) {
        return new YodaConfirm(activity, listener);
    }

    public YodaConfirm registerBusinessUIConfig(BusinessUIConfig uiConfig) {
        this.uiConfig = uiConfig;
        return this;
    }

    public String startConfirm(String requestCode) {
        start(activity, requestCode, listener, uiConfig);
        return requestCode;
    }

    /** Starts a verification outside a business page (network interceptors). */
    public static void interceptConfirm(Context context, String requestCode, YodaResponseListener listener) {
        start(context, requestCode, listener, null);
    }

    public static boolean isInterceptReady() {
        return true;
    }

    public static String getVersion() {
        return "1.0.0";
    }

    private static void start(Context context, String requestCode, YodaResponseListener listener, BusinessUIConfig uiConfig) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_CONFIRM).setPackage(context.getPackageName())
                .putExtra(EXTRA_REQUEST_CODE, requestCode);
        if (uiConfig != null) {
            intent.putExtra(EXTRA_TITLE, uiConfig.title).putExtra(EXTRA_THEME_COLOR, uiConfig.themeColor);
        }
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            if (listener != null) {
                Error error = new Error(CODE_NO_PAGE, "no verification page");
                error.requestCode = requestCode;
                listener.onError(requestCode, error);
            }
            return;
        }
        synchronized (PENDING) {
            PENDING.put(requestCode, listener);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Called by the verification page with its result (null responseCode and error = cancelled). */
    public static void answer(String requestCode, String responseCode, Error error) {
        YodaResponseListener listener;
        synchronized (PENDING) {
            listener = PENDING.remove(requestCode);
        }
        if (listener == null) {
            return;
        }
        if (responseCode != null) {
            listener.onYodaResponse(requestCode, responseCode);
        } else if (error != null) {
            listener.onError(requestCode, error);
        } else {
            listener.onCancel(requestCode);
        }
    }
}
