/*
 * Request contract that adds cache state, cache policy, access to the body stream and a release
 * hook to HttpRequestSpec.
 */
package com.dianping.dataservice.mapi;

import com.dianping.dataservice.http.HttpRequestSpec;

import java.io.InputStream;

public interface CacheableRequest<T> extends HttpRequestSpec {

    boolean isCached();

    InputStream getBody();

    CacheType getCacheType();

    void release();
}
