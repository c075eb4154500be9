package com.dianping.sdk.pike.service;

import com.dianping.sdk.pike.auth.AuthResult;

/** A business on a raw client: told when the tunnel logs in and how its auth went. */
public interface BizClient {
    String getBizId();

    void onLogin();

    void setAuthResult(AuthResult authResult);

    void setAuthState(int authState);
}
