/*
 * A checked exception that carries a numeric code alongside the message, so callers of
 * LiveTunnelManager.createLiveTunnel can branch on getCode.
 */
package com.dianping.sdk.pike.service.live;

import com.meituan.android.paladin.PaladinReporter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PikeLiveException extends Exception {

    /**
     * createLiveTunnel passes the literals 10001 (switch off) and 10002 (cap reached), which equal
     * the first two constants.
     */
    public static final int CODE_LIVE_MULTI_CONNECITON_DISABLE = 10001;
    public static final int CODE_LIVE_REACH_MAX_COUNT = 10002;
    public static final int CODE_LIVE_TUNNEL_CONFIG_NULL = 10003;
    public static final int CODE_PIKE_NOT_INIT = 10004;
    public static ChangeQuickRedirect changeQuickRedirect;

    public int code;

    static {
        PaladinReporter.reportId(-7524842317493138992L);
    }

    public PikeLiveException(int code, String message) {
        super(message);
        Object[] objArr = {new Integer(code), message};
        ChangeQuickRedirect changeQuickRedirect = PikeLiveException.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15471861)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15471861);
        } else {
            // When the constructor is redirected, code keeps its default of 0, although super has
            // already set the message.
            this.code = code;
        }
    }

    public int getCode() {
        return code;
    }
}
