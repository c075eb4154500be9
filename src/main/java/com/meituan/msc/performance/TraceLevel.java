package com.meituan.msc.performance;

/**
 * Importance of a render trace key; the configured trace level is an index into values(), and a
 * key is recorded when its level is not above the configured one.
 */
public enum TraceLevel {
    P0,
    P1,
    P2,
    P3
}
