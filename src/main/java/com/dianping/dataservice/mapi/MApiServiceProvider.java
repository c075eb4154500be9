/*
 * Base class an app extends to feed identity values and settings to the mapi layer;
 * MApiServiceConfig stores one instance. Subclasses must supply token() and newToken(), and every
 * other method has a default, mostly null, 0 or false. additionalHeaders delegates to the
 * HeaderProvider singleton. dpid() forwards to dpid(false), so overriding the one-argument form
 * changes both.
 */
package com.dianping.dataservice.mapi;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import org.apache.http.NameValuePair;
import com.dianping.nvnetwork.Request;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.kga.R;

import java.util.List;

public abstract class MApiServiceProvider {
    // Robust hot-fix hook; a loaded patch takes over the guarded method bodies
    public static ChangeQuickRedirect changeQuickRedirect;

    public int appid() {
        return 0;
    }

    public abstract String token();

    public abstract String newToken();

    public List<NameValuePair> defaultHeaders() {
        return null;
    }

    @Nullable
    public List<NameValuePair> additionalHeaders(Request r) {
        Object[] args = {r};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7107530)) {
            return (List) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7107530);
        }
        // Without a patch, HeaderProvider.headersFor returns null, so callers must allow for null
        // here.
        return HeaderProvider.getInstance().headersFor(r);
    }

    public String uuid() {
        return null;
    }

    public String dpid() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 7384885)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 7384885);
        }
        return dpid(false);
    }

    public String dpid(boolean preferSDCard) {
        return null;
    }

    public String unionid() {
        return null;
    }

    public String userId() {
        return null;
    }

    public int yodaStyleId() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 472514)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 472514);
        }
        // Default theme resource from this library's R class. Override this method to supply a
        // different style.
        return R.style.BaseMapiYodaStyle;
    }

    public SharedPreferences debugSharedPreferences() {
        return null;
    }

    @Deprecated
    public int monitorServiceAppId() {
        return 1;
    }

    @Deprecated
    public String monitorServiceUrl() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2124127)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2124127);
        }
        return "";
    }

    @Deprecated
    public boolean wnsEnabled() {
        return false;
    }

    @Deprecated
    public com.dianping.configservice.ConfigService configService() {
        return null;
    }

}
