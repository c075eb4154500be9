package com.dianping.dataservice.mapi;

/**
 * How a MAPI request uses the cache; mapped one to one onto nvnetwork's cache types.
 */
public enum CacheType {
    DISABLED, NORMAL, HOURLY, DAILY, CRITICAL, SERVICE
}
