package com.dianping.sdk.pike;

import com.dianping.sdk.pike.service.RawClient;

/** A business client's config and the raw client its packets go through. */
public abstract class PikeClientContext {
    public PikeConfig config;
    public RawClient rawClient;
}
