/*
 * Adds or removes one alias for a PikeBaseClient. When alias caching is on and the alias is not
 * excluded, the request is answered from the raw client's alias set. Otherwise, and for an add
 * that misses the cache, it falls through to PikeBaseClient.doAlias.
 */
package com.dianping.sdk.pike;

import com.dianping.sdk.pike.service.MainThreadExecutor;

import java.util.Collections;

public final class AliasTask implements Runnable {

    public final PikeBaseClient client;
    public final String alias;
    public final boolean add;
    public final PikeCallback callback;

    public AliasTask(PikeBaseClient client, String alias) {
        this.client = client;
        this.alias = alias;
        // The only constructor fixes add to true and callback to null. Every postSuccess call from
        // this task therefore gets a null callback.
        this.add = true;
        this.callback = null;
    }

    @Override
    public final void run() {
        // answered from the client-side alias cache unless the alias is excluded
        if (PikeCoreConfig.aliasCacheEnabled && !PikeCoreConfig.aliasCacheExcluded.contains(alias)) {
            if (add) {
                // On a cache hit, the alias is registered again under the current business id and
                // success is posted without calling doAlias. On a miss, doAlias performs the full
                // add.
                if (client.rawClient.containsAlias(alias)) {
                    client.rawClient.addAliases(client.config.getBzId(), Collections.singletonList(alias));
                    MainThreadExecutor.getInstance().postSuccess(callback, "add alias success");
                    PikeLog.d("PikeBaseClient", "add alias success in client cache, bizId: " + client.config.getBzId() + ", alias: " + alias);
                } else {
                    PikeBaseClient.doAlias(this.client, this.alias, true, this.callback);
                }
            } else {
                // In cache mode a removal only posts success and logs. It touches neither the raw
                // client nor doAlias.
                MainThreadExecutor.getInstance().postSuccess(callback, "remove alias success");
                PikeLog.d("PikeBaseClient", "remove alias success in client cache, bizId: " + client.config.getBzId() + ", alias: " + alias);
            }
            return;
        }
        // This is reached when caching is disabled or the alias is in the excluded set, and it
        // passes the task's own add flag.
        PikeBaseClient.doAlias(this.client, this.alias, this.add, this.callback);
    }
}
