package com.meituan.android.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.privacy.interfaces.Clipboard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Copies text to the system clipboard for the app's modules; its Horn config arrives through
 * ClipboardHornCallback.
 */
public final class ClipboardController {
    public static final String HORN_KEY = "clipboard_config";
    /** Copy failed: init has not run. */
    public static final int ERROR_NOT_INITIALIZED = -1;
    /** Copy failed: the system clipboard is unavailable. */
    public static final int ERROR_NO_CLIPBOARD = -2;
    /** Copy failed: the system call threw. */
    public static final int ERROR_EXCEPTION = -3;

    public static volatile JSONObject config;
    public static volatile boolean initialized;
    public static volatile Context appContext;
    public static volatile Clipboard privateClipboard;

    /** Work that runs once the controller is ready (see CallbackRunnable). */
    public interface ClipboardCallback {
        void execute();
    }

    /** Keeps the app context, listens to the Horn config and sets up the private clipboard. */
    public static synchronized void init(Context context) {
        if (context == null || appContext != null) {
            return;
        }
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
        Horn.register(HORN_KEY, new ClipboardHornCallback());
        new PrivateClipboardInitTask().run();
    }

    /** The config JSON, or null when it does not parse. */
    public static JSONObject parseConfig(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /** Takes the cached Horn config when none has arrived yet. */
    public static synchronized void loadConfig() {
        if (config == null) {
            String cached = Horn.accessCache(HORN_KEY);
            if (!TextUtils.isEmpty(cached)) {
                config = parseConfig(cached);
            }
        }
        initialized = true;
    }

    /** Puts text on the system clipboard under label; the listener hears the outcome. */
    public static void copyText(String sceneToken, String label, String text, String bizKey, ClipboardCopyListener listener) {
        Context context = appContext;
        if (context == null) {
            if (listener != null) {
                listener.onFail(ERROR_NOT_INITIALIZED, new IllegalStateException("clipboard not initialized"));
            }
            return;
        }
        try {
            ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (manager == null) {
                if (listener != null) {
                    listener.onFail(ERROR_NO_CLIPBOARD, new IllegalStateException("no clipboard service"));
                }
                return;
            }
            manager.setPrimaryClip(ClipData.newPlainText(label, text));
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail(ERROR_EXCEPTION, e);
            }
            return;
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }
}
