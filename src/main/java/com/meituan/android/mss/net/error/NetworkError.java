/*
 * Pairs an optional client-side failure with an optional server-side one, so a request result can
 * carry either in one object. The constructor stores both as given.
 */
package com.meituan.android.mss.net.error;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NetworkError {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ServerError serverError;
    public ClientException clientError;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-2689617052595881585L);
    }

    public NetworkError(ClientException clientError, ServerError serverError) {
        if (PatchProxy.isSupport(new Object[]{clientError, serverError}, this, changeQuickRedirect, 681372)) {
            PatchProxy.accessDispatch(new Object[]{clientError, serverError}, this, changeQuickRedirect, 681372);
        } else  {
            this.clientError = clientError;
            this.serverError = serverError;
        }
    }

    @Override
    public final String toString() {
        // Prefers the client error even when both are set. With only a server error it prints
        // "server error:" plus the code, e.g. "server error:unknown". With neither it prints
        // "unknown error".
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13835748) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13835748) : clientError != null ?
                    "client error:" + clientError.toString()
                    : (serverError != null) ?
                        "server error:" + serverError.getErrorCode()
                        : "unknown error";
    }
}
