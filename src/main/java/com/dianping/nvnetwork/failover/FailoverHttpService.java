/*
 * Puts a plain-HTTP fallback behind the shark tunnel. Each request goes to the tunnel first, and
 * only a non-successful tunnel response can lead to a second send through RxDefaultHttpService,
 * whose response then takes its place downstream.
 */
package com.dianping.nvnetwork.failover;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.http.HttpService;
import com.dianping.nvnetwork.http.impl.RxDefaultHttpService;
import com.dianping.nvnetwork.shark.SharkTunnelWrapper;

import rx.Observable;
import rx.functions.Func1;

/**
 * Sends over the tunnel first; a failed tunnel answer is sent again over plain HTTP when the
 * request allows failover (POSTs only with post-failover), and marked as failover (tunnel 3).
 */
public class FailoverHttpService implements HttpService {

    public final RxDefaultHttpService httpService;
    public final SharkTunnelWrapper tunnelService;

    public FailoverHttpService(RxDefaultHttpService httpService, SharkTunnelWrapper tunnelService) {
        this.httpService = httpService;
        this.tunnelService = tunnelService;
    }

    @Override
    public Observable<Response> exec(final Request request) {
        return tunnelService.exec(request).flatMap(new Func1<Response, Observable<Response>>() {
            @Override
            public Observable<Response> call(Response response) {
                // Failover needs the request's failover flag and no QUIC-only restriction, and a
                // POST also needs the post-failover flag; for example, a failed POST without that
                // flag is passed on as the tunnel's failure.
                boolean mayFailover = request.isFailOver() && !request.isOnlyQuic()
                        && (!"POST".equals(request.method()) || request.isPostFailOver());
                if (response.isSuccess() || !mayFailover) {
                    return Observable.just(response);
                }
                return httpService.exec(request).map(new Func1<Response, Response>() {
                    @Override
                    public Response call(Response httpResponse) {
                        // Tunnel 3 marks an HTTP answer that followed a tunnel failure, where a
                        // direct send through RxDefaultHttpService reports 0.
                        httpResponse.tunnel = 3;
                        return httpResponse;
                    }
                });
            }
        });
    }
}
