package com.sankuai.kga.singleton;

/**
 * User and city values that the statistics, network and router configs read back: the logged-in
 * user's id and token, and the selected city id.
 */
public final class AnalyseRecord {
    public volatile long userId = -1L;
    public volatile String token = "";
    public volatile long cityId = -1L;
    /** Second text value read by the network config (StoreTask); nothing in the tree sets it. */
    public volatile String secondaryText = "";
}
