package com.dianping.nvnetwork.shark.monitor.media;

/**
 * Network quality as media playback sees it.
 */
public enum MediaNetMonitorStatus {
    UnKnown, GOOD, MODERATE, POOR, BAD, VeryBAD, OFFLINE
}
