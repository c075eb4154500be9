package com.sankuai.meituan.retrofit2.raw.factory;

import com.sankuai.meituan.retrofit2.raw.RawCall;

/**
 * The shared client's call factory, as HttpClientProvider hands it out.
 */
public interface RawCallFactory extends RawCall.Factory {
}
