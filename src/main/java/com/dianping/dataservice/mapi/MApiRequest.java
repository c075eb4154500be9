/*
 * HTTP request for the mapi layer that adds a cache policy, a cached flag and a cache time to
 * BasicHttpRequest. The constructor sets cached to false and cacheTime to 100. When there is a
 * body but no Content-Type header, it appends one with the value application/mapi through
 * addHeaders. getCacheTime reports 0 once the request is marked cached and the stored time
 * otherwise, while release does nothing.
 */
package com.dianping.dataservice.mapi;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import com.dianping.dataservice.http.BasicHttpRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MApiRequest<T> extends BasicHttpRequest implements CacheableRequest<T> {
    // Robust hot-fix hook; a loaded patch takes over the guarded method bodies
    public static ChangeQuickRedirect changeQuickRedirect;

    public CacheType cacheType;
    public boolean cached;
    public int cacheTime;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(-727398827762506773L);
    }

    public MApiRequest(String url, String httpMethod, InputStream body, CacheType cacheType, List<NameValuePair> headerList, long timeoutMillis) {
        super(url, httpMethod, body, headerList, timeoutMillis);
        // If a patch claims this id, the defaults and the Content-Type step below are skipped. The
        // superclass fields are already set by then.
        Object[] args = {url, httpMethod, body, cacheType, new Byte((byte) 0), new Integer(0), headerList, new Long(timeoutMillis), null};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2640508)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2640508);
            return;
        }
        this.cacheType = cacheType;
        this.cached = false;
        this.cacheTime = 100;
        // Only requests with a body get the header. The name match is case-insensitive, so an
        // existing "content-type" entry prevents a second one.
        if (body != null) {
            boolean isContainsContentType = containsHeader(headerList, "Content-Type");
            if (!isContainsContentType) {
                // addHeaders adopts this new list when headerList is null. Otherwise it appends
                // the one entry to the existing list in place.
                ArrayList<NameValuePair> tempHeaderList = new ArrayList<>();
                tempHeaderList.add(new BasicNameValuePair("Content-Type", "application/mapi"));
                addHeaders(tempHeaderList);
            }
        }
    }

    @Override
    public final boolean isCached() {
        return cached;
    }

    public final int getCacheTime() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 12015241)) {
            return (Integer) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 12015241);
        }
        // Example: with cacheTime 100, an uncached request returns 100 and a cached one returns 0.
        return isCached() ? 0 : cacheTime;
    }

    @Override
    public final CacheType getCacheType() {
        return cacheType;
    }

    @Override
    public final void release() {
    }

    /**
     * A null list gives false, and the scan stops at the first name that matches.
     */
    private boolean containsHeader(List<NameValuePair> headerList, String name) {
        Object[] args = {headerList, name};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 16215448)) {
            return (Boolean) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 16215448);
        }
        boolean isContainsContentType = false;
        if (headerList != null) {
            for (NameValuePair nameValuePair : headerList) {
                if (nameValuePair.getName().equalsIgnoreCase(name)) {
                    isContainsContentType = true;
                    break;
                }
            }
        }
        return isContainsContentType;
    }
}
