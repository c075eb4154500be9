/*
 * A fixed set of named trace steps; the class defines no equals, so steps compare by identity, and
 * its public constructor allows further names.
 */
package com.meituan.android.common.horn.log;

/**
 * A step of the Horn engine that a trace log line is written for.
 */
public final class TraceLogNode {
    /**
     * Each constant pairs a step with its lowercase name: engine init, constant queries, single
     * and merged fetches with their sync and backup forms, network batches, applying from cache or
     * net, push receipt and sync failure.
     */
    public static final TraceLogNode SDK_INIT = new TraceLogNode("sdk_init");
    public static final TraceLogNode CONST_QUERY = new TraceLogNode("const_query");
    public static final TraceLogNode INIT_SYNC_CONFIGS = new TraceLogNode("init_sync_configs");
    public static final TraceLogNode SINGLE_FETCH = new TraceLogNode("single_fetch");
    public static final TraceLogNode SINGLE_FETCH_SYNC = new TraceLogNode("single_fetch_sync");
    public static final TraceLogNode SINGLE_FETCH_SYNC_BACKUP = new TraceLogNode("single_fetch_sync_backup");
    public static final TraceLogNode MERGE_FETCH = new TraceLogNode("merge_fetch");
    public static final TraceLogNode MERGE_FETCH_SYNC = new TraceLogNode("merge_fetch_sync");
    public static final TraceLogNode MERGE_FETCH_SYNC_BACKUP = new TraceLogNode("merge_fetch_sync_backup");
    public static final TraceLogNode BATCH_FETCH_NET = new TraceLogNode("batch_fetch_net");
    public static final TraceLogNode APPLY_FROM_CACHE = new TraceLogNode("apply_from_cache");
    public static final TraceLogNode APPLY_FROM_NET = new TraceLogNode("apply_from_net");
    public static final TraceLogNode SHARK_PUSH_RECEIVE = new TraceLogNode("shark_push_receive");
    public static final TraceLogNode SYNC_FAIL = new TraceLogNode("sync_fail");

    /**
     * The text form of the step, fixed at construction.
     */
    public final String name;

    public TraceLogNode(String name) {
        this.name = name;
    }
}
