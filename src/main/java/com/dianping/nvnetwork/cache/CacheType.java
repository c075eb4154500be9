package com.dianping.nvnetwork.cache;

/**
 * How a request uses the response cache: DISABLED none; NORMAL/HOURLY/DAILY a cached answer of that
 * age is used first; CRITICAL network first, the cache when it fails; SERVICE the cache only;
 * FORCE always refreshed, the cached copy dropped on failure.
 */
public enum CacheType {
    DISABLED, NORMAL, HOURLY, DAILY, CRITICAL, SERVICE, FORCE
}
