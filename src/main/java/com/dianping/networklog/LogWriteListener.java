package com.dianping.networklog;

/**
 * Receives the writer's status for one write: the tag and a status code (-4030: the space is full).
 */
public interface LogWriteListener {
    void onWriteStatus(String logTag, int status);
}
