/*
 * Handles an authentication reply from the server. It first records any alias the reply carries
 * for its bizId in the client's alias registry. It then passes the reply's code, message and
 * attached message, along with the new auth state, to the business client registered for that
 * bizId. Both the alias registry and the set of business clients belong to the shared RawClient.
 */
package com.dianping.sdk.pike.service;

import com.dianping.nvtunnelkit.utils.StringUtils;
import com.dianping.sdk.pike.PikeCoreConfig;
import com.dianping.sdk.pike.auth.AuthResult;
import com.dianping.sdk.pike.handler.callback.PacketHandler;
import com.dianping.sdk.pike.message.AuthMessage;
import com.dianping.sdk.pike.packet.AuthReplyBean;
import com.dianping.sdk.pike.packet.Packet;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;

public final class AuthInfoHandler extends PacketHandler {
    public final RawClient client;

    public AuthInfoHandler(RawClient client) {
        this.client = client;
    }

    @Override
    public final void onReceive(Packet packet) {
        AuthReplyBean packetAuth = (AuthReplyBean) packet;
        // Only a non-empty alias replaces the bizId's alias list, with a fresh one-element list;
        // an empty alias leaves any earlier aliases in place.
        if (StringUtils.isNotEmpty(packetAuth.alias)) {
            client.aliasRegistry.aliasMap.put(packetAuth.bizId, new ArrayList<>(Arrays.asList(packetAuth.alias)));
            // With alias merging on, the alias is also added to the registry's combined set.
            if (PikeCoreConfig.aliasMergeEnabled) {
                client.aliasRegistry.allAliases.add(packetAuth.alias);
            }
        }

        // 将认证结果分发给对应的业务方
        Object[] args = {packetAuth};
        // If a patch redirect is registered for this call, it takes over the whole dispatch and
        // the code below is skipped.
        if (PatchProxy.isSupport(args, client, RawClient.changeQuickRedirect, 13053448)) {
            PatchProxy.accessDispatch(args, client, RawClient.changeQuickRedirect, 13053448);
        } else {
            BizClient bizClient = client.bizClients.find(packetAuth.bizId);
            // A reply for a bizId with no registered client is dropped once the alias update is
            // done.
            if (bizClient != null) {
                AuthResult authResult = new AuthResult();
                authResult.code = packetAuth.code;
                authResult.message = packetAuth.message;
                AuthMessage authMessage = new AuthMessage();
                authMessage.setType(packetAuth.messageType);
                authMessage.setContent(packetAuth.messageContent);
                authMessage.setAttachment(packetAuth.messageAttachment);
                authResult.extra = authMessage;
                bizClient.setAuthResult(authResult);
                bizClient.setAuthState(packetAuth.authState);
            }
        }
    }
}
