package com.meituan.msi.bean;

/**
 * Kind of an event sent up to the container: a view's own event or an event for every listener.
 */
public enum EventType {
    VIEW_EVENT,
    COMMON_EVENT
}
