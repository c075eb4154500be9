package com.dianping.nvnetwork;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.dianping.nvnetwork.cache.RxCacheService;
import com.dianping.nvnetwork.http.HttpService;

import java.util.Map;
import java.util.Random;

/**
 * One request run by NVDefaultNetworkService: the request, the cache (executor) and network
 * (client) services, the response kept so far and the timing. Cache writes go through cacheHandler
 * (what 0 stores a CacheItem, what 1 drops the request's entry).
 */
public final class NetworkTask {

    public static final Random metricsRandom = new Random();
    public static final Random dolphinRandom = new Random();

    private static volatile Handler sharedCacheHandler;

    /** A response to store under its request. */
    public static final class CacheItem {
        public final Request request;
        public final Response response;

        public CacheItem(Request request, Response response) {
            this.request = request;
            this.response = response;
        }
    }

    public final Request originRequest;
    public final Request request;
    public final RxCacheService executor;
    public final HttpService client;
    public final Handler cacheHandler;
    public final long startTime;
    public volatile Response response;
    public volatile long elapsed;
    public volatile long diffElapse;
    public volatile boolean monitorDisabled;
    public volatile boolean finished;

    public NetworkTask(NVDefaultNetworkService service, Request request) {
        this.originRequest = request;
        this.request = request;
        this.executor = service.cacheService;
        this.client = service.client;
        this.cacheHandler = cacheHandler(service.cacheService);
        this.startTime = System.currentTimeMillis();
    }

    private static Handler cacheHandler(final RxCacheService cache) {
        if (sharedCacheHandler == null) {
            synchronized (NetworkTask.class) {
                if (sharedCacheHandler == null) {
                    HandlerThread thread = new HandlerThread("nvnetwork-cache");
                    thread.start();
                    sharedCacheHandler = new Handler(thread.getLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            if (msg.what == 0) {
                                CacheItem item = (CacheItem) msg.obj;
                                cache.put(item.request, item.response);
                            } else if (msg.what == 1) {
                                cache.remove((Request) msg.obj);
                            }
                        }
                    };
                }
            }
        }
        return sharedCacheHandler;
    }

    public static void finish(NetworkTask task) {
        task.finished = true;
    }

    /** Bytes of the headers as sent: "name: value\r\n" each. */
    public static int headerSize(Map<String, String> headers) {
        if (headers == null) {
            return 0;
        }
        int size = 0;
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            size += (entry.getKey() == null ? 0 : entry.getKey().length())
                    + (entry.getValue() == null ? 0 : entry.getValue().length()) + 4;
        }
        return size;
    }

    /** The request's time line: the total, the queue wait and each recorded phase. */
    public String buildInnerTimeInfo(RequestTracer.Trace trace, Map<String, Long> waterfall, Map<String, Long> timings,
                                     String command, int netStatus) {
        StringBuilder sb = new StringBuilder();
        sb.append("total=").append(elapsed);
        Object wait = request.getPerfExtraMap().get("queueWaitTime");
        if (wait != null) {
            sb.append(",queue=").append(wait);
        }
        if (timings != null) {
            for (Map.Entry<String, Long> entry : timings.entrySet()) {
                sb.append(',').append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        if (waterfall != null) {
            for (Map.Entry<String, Long> entry : waterfall.entrySet()) {
                sb.append(',').append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        sb.append(",netStatus=").append(netStatus);
        return sb.toString();
    }

    /** The quality level reported with a request: the status type, 0 when unknown. */
    public int netLevel(int netStatus) {
        return netStatus < 0 ? 0 : netStatus;
    }

    /** Marks the end of the request on its trace. */
    public void reportTimeline(RequestTracer.Trace trace, Response resp) {
        trace.timing("end", System.currentTimeMillis() - startTime);
    }

    /** The channel as the all-request metric counts it: 0 HTTP, 1 tunnel, 2 failover, 3 QUIC, 4 cache. */
    public int metricsTunnel(int tunnel, int source) {
        if (source == 1) {
            return 4;
        }
        switch (tunnel) {
            case 2:
                return 1;
            case 3:
                return 2;
            case 5:
                return 3;
            default:
                return 0;
        }
    }

    /** The channel as the network-quality metric counts it: 1 long link (tunnel, QUIC), 0 short link. */
    public int dolphinTunnel(int tunnel, int source) {
        return tunnel == 2 || tunnel == 5 ? 1 : 0;
    }
}
