package com.dianping.nvnetwork;

import rx.Observable;

/**
 * The app-facing network service: runs a request with its cache policy and reports it.
 */
public interface NVNetworkService {
    Observable<Response> exec(Request request);

    Response execSync(Request request);
}
