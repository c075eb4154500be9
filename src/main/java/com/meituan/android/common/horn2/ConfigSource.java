package com.meituan.android.common.horn2;

import android.support.annotation.NonNull;

import com.meituan.android.common.horn.HornConfig;
import com.meituan.android.common.horn2.storage.ConfigStorage;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Fetches configs from the server through HornFetcher, one at a time or as a merged batch.
 */
public final class ConfigSource {
    public final HornCore core;
    public final ConfigStorage storage;
    public final HornFetcher fetcher;
    private HornService service;
    private String serviceUrl;

    public ConfigSource(HornCore core, ConfigStorage storage) {
        this.core = core;
        this.storage = storage;
        this.fetcher = new HornFetcher(storage, core, HornEnv.context, true);
    }

    private static void prepare(FetchRequest request) {
        // A request that may not use the cache also skips the stored value's load interval.
        if (!request.useCache) {
            request.useDuration = false;
        }
    }

    public void fetch(@NonNull FetchRequest request) {
        prepare(request);
        fetcher.fetchBatch(Collections.singletonList(request), request.source);
    }

    /** A merged batch marks its keys in the merge fetcher while it runs; a single-only one does not. */
    public void fetchMerged(@NonNull List<FetchRequest> requests, String source, boolean mustSingle) {
        List<String> keys = new ArrayList<>();
        for (FetchRequest request : requests) {
            prepare(request);
            keys.add(request.identity.key);
        }
        ConfigSyncManager batch = core.mergeFetcher;
        if (mustSingle || batch == null) {
            fetcher.fetchBatch(requests, source);
            return;
        }
        // Single fetches wait at the gate while the batch's keys are being registered, so they
        // see the whole batch when they check whether their key is in it.
        core.mergeLock.close();
        try {
            batch.beginBatch(keys);
        } finally {
            core.mergeLock.open();
        }
        try {
            fetcher.fetchBatch(requests, source);
        } finally {
            batch.endBatch(keys);
        }
    }

    @NonNull
    public synchronized HornService getHornService(boolean debug) {
        String url = HornEnv.serverUrl;
        if (service == null || !url.equals(serviceUrl)) {
            service = new Retrofit.Builder().baseUrl(url).from("horn").build().create(HornService.class);
            serviceUrl = url;
        }
        return service;
    }

    @NonNull
    public HornService getHornServiceAsync(boolean debug) {
        return getHornService(debug);
    }

    public boolean isDebugEnabled() {
        return HornConfig.debug;
    }

    public int getSdkVersion() {
        return HornUtils.getSdkVersion();
    }
}
