package com.meituan.metrics;

/**
 * The first-screen measurement's own provider (service "ffp"): adds the fields the measured pages
 * gave for the first screen to the launch report.
 */
public interface MetricsFFPProvider extends FFPProvider {
}
