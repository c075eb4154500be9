/*
 * A looper takes a single message-logging printer, so each looper gets one SharedPrinter that
 * forwards every line to its registered printers. register installs that printer on first use, and
 * unregister takes it off the looper once its last printer leaves.
 */
package com.meituan.metrics.looper_logging;

import android.os.Looper;
import android.util.Printer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shares a looper's message logging among several printers: the looper gets one printer that
 * passes each dispatch line on to all that are registered for it.
 */
public final class LooperLoggingManager {
    private static final LooperLoggingManager INSTANCE = new LooperLoggingManager();

    private static final class SharedPrinter implements Printer {
        /**
         * Copy-on-write lets println iterate while another thread registers or unregisters,
         * without locking the dispatch path.
         */
        final CopyOnWriteArrayList<Printer> printers = new CopyOnWriteArrayList<>();

        @Override
        public void println(String x) {
            for (Printer printer : printers) {
                printer.println(x);
            }
        }
    }

    private final Map<Looper, SharedPrinter> printers = new HashMap<>();

    public static LooperLoggingManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Looper looper, Printer printer) {
        SharedPrinter shared = printers.get(looper);
        if (shared == null) {
            shared = new SharedPrinter();
            printers.put(looper, shared);
            // This replaces any printer already set on the looper.
            looper.setMessageLogging(shared);
        }
        // addIfAbsent keeps a printer registered twice from getting each line twice.
        shared.printers.addIfAbsent(printer);
    }

    public synchronized void unregister(Looper looper, Printer printer) {
        SharedPrinter shared = printers.get(looper);
        if (shared == null) {
            return;
        }
        shared.printers.remove(printer);
        if (shared.printers.isEmpty()) {
            printers.remove(looper);
            looper.setMessageLogging(null);
        }
    }
}
