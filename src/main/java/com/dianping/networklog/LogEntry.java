package com.dianping.networklog;

/**
 * One task of the log loop: a write, an upload (send) or a flush.
 */
public final class LogEntry {

    public enum Action {
        WRITE, SEND, FLUSH
    }

    public Action type;
    public WriteAction writeAction;
    public LogBundle bundle;

    public final boolean isValid() {
        if (type == Action.WRITE) {
            return writeAction != null && writeAction.hasLog();
        }
        if (type == Action.SEND) {
            return bundle != null && bundle.valid();
        }
        return type == Action.FLUSH;
    }
}
