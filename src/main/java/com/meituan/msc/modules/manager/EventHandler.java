package com.meituan.msc.modules.manager;

/**
 * Receives the events of an EventSource.
 */
public interface EventHandler {
    
}
