/*
 * Holds at most two Snackbars, a current one and a next one, each as a record with a weak callback
 * and a duration. A Snackbar is shown through callback.show. Its onShown starts a main-thread
 * timeout message, and when the timeout fires callback.dismiss is called. Its onDismissed then
 * clears current and promotes next. onShown, onDismissed and handleTimeout change the two slots
 * under lock. showNextSnackbar and cancelSnackbar take no lock, so callers must already hold it.
 */
package com.sankuai.meituan.android.ui.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;

import java.lang.ref.WeakReference;

/**
 * Shows queued Snackbars one at a time: a current one on screen and at most one next; each is
 * dismissed when its duration runs out (negative = until dismissed, 0 = long).
 */
public final class SnackbarManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /** Duration used for 0. */
    public static final int LONG_DURATION_MS = 2750;
    private static final int MSG_TIMEOUT = 0;
    private static volatile SnackbarManager instance;

    /**
     * Guards currentSnackbar and nextSnackbar.
     */
    public final Object lock = new Object();
    public final Handler handler;
    public SnackbarRecord currentSnackbar;
    public SnackbarRecord nextSnackbar;

    private SnackbarManager() {
        // The handler runs on the main looper, so timeouts fire on the UI thread. Only MSG_TIMEOUT
        // messages are handled here; the rest go on to the handler's normal dispatch.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (message.what == MSG_TIMEOUT) {
                    handleTimeout((SnackbarRecord) message.obj);
                    return true;
                }
                return false;
            }
        });
    }

    public static SnackbarManager getInstance() {
        if (instance == null) {
            synchronized (SnackbarManager.class) {
                if (instance == null) {
                    instance = new SnackbarManager();
                }
            }
        }
        return instance;
    }

    /** How a Snackbar is told to appear or go. */
    public interface Callback {
        void show();

        void dismiss();
    }

    public static final class SnackbarRecord {
        /**
         * A weak reference, so a queued record does not keep a Snackbar alive. A cleared reference
         * is treated as a Snackbar already gone.
         */
        public final WeakReference<Callback> callback;
        public int duration;

        public SnackbarRecord(int duration, Callback callback) {
            this.callback = new WeakReference<>(callback);
            this.duration = duration;
        }

        boolean isSnackbar(Callback cb) {
            // Compares by identity with the live callback. A cleared reference or a null argument
            // never matches.
            return cb != null && callback.get() == cb;
        }
    }

    public boolean isCurrentSnackbar(Callback callback) {
        return currentSnackbar != null && currentSnackbar.isSnackbar(callback);
    }

    public boolean isNextSnackbar(Callback callback) {
        return nextSnackbar != null && nextSnackbar.isSnackbar(callback);
    }

    /** Tells the record's Snackbar to go; false when it is already gone. */
    public boolean cancelSnackbar(SnackbarRecord record) {
        Callback callback = record.callback.get();
        if (callback == null) {
            return false;
        }
        // The record is the message obj, so this removes its pending timeout before the dismiss,
        // and a late timeout cannot fire twice.
        handler.removeCallbacksAndMessages(record);
        callback.dismiss();
        return true;
    }

    public void scheduleTimeout(SnackbarRecord record) {
        // A negative duration schedules nothing; the bar stays until dismissed.
        if (record.duration < 0) {
            return;
        }
        // For example, duration 0 times out after 2750 ms and 4000 after 4000 ms. Any earlier
        // timeout for the same record is replaced, not added.
        int ms = record.duration > 0 ? record.duration : LONG_DURATION_MS;
        handler.removeCallbacksAndMessages(record);
        handler.sendMessageDelayed(Message.obtain(handler, MSG_TIMEOUT, record), ms);
    }

    public void showNextSnackbar() {
        if (nextSnackbar == null) {
            return;
        }
        // Next is promoted before its callback is checked. If that Snackbar was collected, both
        // slots end empty and nothing is shown.
        currentSnackbar = nextSnackbar;
        nextSnackbar = null;
        Callback callback = currentSnackbar.callback.get();
        if (callback != null) {
            callback.show();
        } else {
            currentSnackbar = null;
        }
    }

    /** The Snackbar is on screen: its timeout starts. */
    public void onShown(Callback callback) {
        synchronized (lock) {
            // A callback that is no longer current, e.g. one replaced meanwhile, starts no
            // timeout.
            if (isCurrentSnackbar(callback)) {
                scheduleTimeout(currentSnackbar);
            }
        }
    }

    /** The Snackbar left the screen: the next one, if any, comes. */
    public void onDismissed(Callback callback) {
        synchronized (lock) {
            // Current is cleared before the promotion, so showNextSnackbar's show lands in an
            // empty slot.
            if (isCurrentSnackbar(callback)) {
                currentSnackbar = null;
                showNextSnackbar();
            } else if (isNextSnackbar(callback)) {
                // A next Snackbar that went away before its turn is dropped without affecting
                // current.
                nextSnackbar = null;
            }
        }
    }

    void handleTimeout(SnackbarRecord record) {
        synchronized (lock) {
            // Records already gone from both slots are ignored. current stays set until the posted
            // dismiss comes back through onDismissed.
            if (currentSnackbar == record || nextSnackbar == record) {
                cancelSnackbar(record);
            }
        }
    }
}
