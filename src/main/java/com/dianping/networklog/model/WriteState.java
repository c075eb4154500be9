/*
 * Records a writer's status code, last write time, bytes written and full flag, set by the
 * constructor but left public and mutable, so the getters return whatever was last assigned.
 */
package com.dianping.networklog.model;

public final class WriteState {
    public final int getStatus() {
        return status;
    }

    public WriteState(int status, long lastWriteTime, long writtenBytes, boolean isFull) {
        this.status = status;
        this.lastWriteTime = lastWriteTime;
        this.writtenBytes = writtenBytes;
        this.full = isFull;
    }

    public int status;

    public final long getLastWriteTime() {
        return lastWriteTime;
    }

    public long lastWriteTime;

    public final long getWrittenBytes() {
        return writtenBytes;
    }

    public long writtenBytes;

    public final boolean isFull() {
        return full;
    }

    public boolean full;
}
