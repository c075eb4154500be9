/*
 * HTTP request value built on AbstractRequest. It holds the method, body stream, header list and
 * timeout alongside the URL, and exposes them through read-only accessors. addHeaders merges extra
 * headers into the held list, and toString puts the method in front of the URL. MApiRequest calls
 * addHeaders from its own constructor, after this constructor has stored the list.
 */
package com.dianping.dataservice.http;

import org.apache.http.NameValuePair;
import com.dianping.dataservice.AbstractRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.InputStream;
import java.util.List;

public class BasicHttpRequest extends AbstractRequest implements HttpRequestSpec {
    // Robust hot-fix hook; a loaded patch takes over the guarded method bodies
    public static ChangeQuickRedirect changeQuickRedirect;

    public String httpMethod;

    public InputStream body;

    public List<NameValuePair> headerList;

    public long timeoutMillis;

    static {
        com.meituan.android.paladin.PaladinReporter.reportId(4809051031083839405L);
    }

    public BasicHttpRequest(String url, String httpMethod, InputStream body, List<NameValuePair> headerList, long timeoutMillis) {
        super(url);
        // When a patch claims this id, the dispatch replaces the four field assignments in the
        // else branch.
        Object[] args = {url, httpMethod, body, headerList, new Long(timeoutMillis), null, new Byte((byte) 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 14317762)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 14317762);
        } else {
            this.httpMethod = httpMethod;
            this.body = body;
            this.headerList = headerList;
            this.timeoutMillis = timeoutMillis;
        }
        // These two later lookups have no else branch and do not return. If patched, they run in
        // addition to the assignments above, and after them.
        Object[] argsWithoutFlag = {url, httpMethod, body, headerList, new Long(timeoutMillis), null};
        if (PatchProxy.isSupport(argsWithoutFlag, this, changeQuickRedirect, 128400)) {
            PatchProxy.accessDispatch(argsWithoutFlag, this, changeQuickRedirect, 128400);
        }
        Object[] baseArgs = {url, httpMethod, body, headerList, new Long(timeoutMillis)};
        if (PatchProxy.isSupport(baseArgs, this, changeQuickRedirect, 9168746)) {
            PatchProxy.accessDispatch(baseArgs, this, changeQuickRedirect, 9168746);
        }
    }

    public final InputStream getBody() {
        return body;
    }

    @Override
    public final List<NameValuePair> headers() {
        return headerList;
    }

    @Override
    public final String method() {
        return httpMethod;
    }

    @Override
    public final long timeout() {
        return timeoutMillis;
    }

    /**
     * When a list is already held, it is extended in place, so it must accept addAll. The same
     * list object the constructor received then carries the new entries. When no list is held, the
     * given list is adopted as is, not copied.
     */
    public final void addHeaders(List<NameValuePair> headers) {
        Object[] args = {headers};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 5550311)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 5550311);
            return;
        }
        if (headerList != null) {
            headerList.addAll(headers);
        } else {
            headerList = headers;
        }
    }

    @Override
    public final String toString() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 8124112)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 8124112);
        }
        // Example: method "POST" with address "/x" gives "POST: /x". A null method prints as
        // "null: /x".
        return httpMethod + ": " + super.toString();
    }
}
