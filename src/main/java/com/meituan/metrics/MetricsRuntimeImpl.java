/*
 * A final ToggleBase subclass that adds no members of its own.
 */
package com.meituan.metrics;

public final class MetricsRuntimeImpl extends ToggleBase {
}
