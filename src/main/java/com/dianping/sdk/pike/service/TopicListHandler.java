/*
 * Stores the alias list from a topic-list reply for its bizId. Depending on the alias-merge
 * configuration, it either replaces what the client holds or merges into it.
 */
package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.handler.callback.PacketHandler;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.packet.TopicListReplyBean;

import java.util.ArrayList;

public final class TopicListHandler extends PacketHandler {
    public final RawClient client;

    public TopicListHandler(RawClient client) {
        this.client = client;
    }

    @Override
    public final void onReceive(Packet packet) {
        TopicListReplyBean body = (TopicListReplyBean) packet;

        // With merging off, the list simply replaces the bizId's entry and the combined alias set
        // is left untouched.
        if (!PikeCoreConfig.aliasMergeEnabled) {
            client.aliasRegistry.aliasMap.put(body.bizId, new ArrayList<>(body.aliases));
        } else {
            // Bizs listed for replacement are overwritten even when merging is on, and all others
            // are merged through the client; both paths then feed the combined set.
            if (PikeCoreConfig.aliasReplaceBizIds.contains(body.bizId)) {
                client.aliasRegistry.aliasMap.put(body.bizId, new ArrayList<>(body.aliases));
            } else {
                client.mergeAliases(body.bizId, body.aliases);
            }
            client.aliasRegistry.allAliases.addAll(body.aliases);
        }

    }
}
