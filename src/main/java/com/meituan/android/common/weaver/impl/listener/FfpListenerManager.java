/*
 * Keeps two static groups: report listeners, whose events the registry forwards to onFfp, and
 * start handlers, which onFfpStart calls with the start time in the order they were added. Null
 * listeners and handlers are ignored, and a handler already present is not added again.
 */
package com.meituan.android.common.weaver.impl.listener;

import com.meituan.android.common.weaver.interfaces.ffp.FfpHandler;
import com.meituan.android.common.weaver.interfaces.ffp.FfpListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The FFP report listeners and the handlers told when a measurement starts.
 */
public final class FfpListenerManager {
    public static final ListenerRegistry<FfpListener, FfpListener.ReportEvent> LISTENERS =
            new ListenerRegistry<FfpListener, FfpListener.ReportEvent>(FfpListener.class) {
                @Override
                public void handleEvent(FfpListener listener, FfpListener.ReportEvent event) {
                    listener.onFfp(event);
                }
            };
    /**
     * The list is copy-on-write so onFfpStart can iterate while another thread adds handlers,
     * without a ConcurrentModificationException.
     */
    private static final List<FfpHandler> HANDLERS = new CopyOnWriteArrayList<>();

    private FfpListenerManager() {
    }

    public static void addListener(FfpListener listener) {
        if (listener != null) {
            LISTENERS.addListener(listener);
        }
    }

    public static void addHandler(FfpHandler handler) {
        if (handler != null && !HANDLERS.contains(handler)) {
            HANDLERS.add(handler);
        }
    }

    /** A failing handler does not keep the others from being told. */
    public static void onFfpStart(long startTime) {
        for (FfpHandler handler : HANDLERS) {
            try {
                handler.onFfpStart(startTime);
            } catch (Throwable t) {
                // Every throwable, errors included, goes to the registry's shared error handler.
                ListenerRegistry.errorHandler.handle(t);
            }
        }
    }
}
