package com.meituan.metrics.model;

/**
 * A metric reported as one event, under its name, with the model's extras as fields.
 */
public abstract class MetricsEvent extends MetricModel {
}
