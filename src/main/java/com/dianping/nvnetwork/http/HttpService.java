package com.dianping.nvnetwork.http;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;

import rx.Observable;

/**
 * Sends a request over one channel and emits its response.
 */
public interface HttpService {
    Observable<Response> exec(Request request);
}
