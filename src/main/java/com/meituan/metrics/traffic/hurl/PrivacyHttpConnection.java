/*
 * Wraps an existing HttpURLConnection and forwards every overridden call to it, while gating the
 * calls that open the connection or move request and response data behind a per-instance
 * privacyBlocked flag. Each method first asks PatchProxy.isSupport, using the static
 * changeQuickRedirect field and that method's own numeric identifier, whether to hand the call to
 * PatchProxy.accessDispatch; if so, that result is cast or unboxed and returned instead. Otherwise
 * eight methods pass privacyBlocked to PrivacyForbiddenException.throwBlackException before
 * touching the delegate: connect, both getContent overloads, getInputStream, getOutputStream,
 * getPermission, getResponseCode and getResponseMessage. Every other method forwards straight to
 * the delegate, so all connection state is held there.
 */
package com.meituan.metrics.traffic.hurl;

import android.os.Build;
import android.support.annotation.RequiresApi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.Permission;
import java.util.List;
import java.util.Map;

/**
 * Final, and every override is final too, so subclasses cannot change the forwarding or the guard.
 * Apart from url, which the constructor sets once, no method here updates the inherited protected
 * fields such as connected or doOutput, because all reads and writes go to delegate.
 */
public final class PrivacyHttpConnection extends HttpURLConnection {
    /**
     * Static and shared by every instance; it is passed to each PatchProxy.isSupport call and read
     * again on every call, never cached. It is public and non-final, so it can be assigned from
     * outside this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Receives every forwarded call and is assigned only in the constructor; it is public, so
     * replacing it later redirects all subsequent calls, including getURL and toString.
     */
    public HttpURLConnection delegate;

    /**
     * Handed to the guard in the eight gated methods and read fresh on each call, so because it is
     * public and non-final a later change takes effect on the next gated call.
     */
    public boolean privacyBlocked;

    /**
     * src must be non-null, since src.getURL() is evaluated in the super call before any other
     * statement runs.
     */
    public PrivacyHttpConnection(HttpURLConnection src, boolean privacyBlocked) {
        // The superclass needs a URL, so the one from src is stored in the inherited url field;
        // getURL below ignores that copy and asks the delegate instead.
        super(src.getURL());
        // The boolean is boxed as a Byte before going to PatchProxy, 1 for true and 0 for false;
        // every boolean setter below uses the same encoding.
        if (PatchProxy.isSupport(new Object[]{src, new Byte(privacyBlocked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 724344)) {
            PatchProxy.accessDispatch(new Object[]{src, new Byte(privacyBlocked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 724344);
            // Returning here skips both assignments below, so delegate stays null and
            // privacyBlocked stays false unless the dispatched code assigns them.
            return;
        }
        delegate = src;
        this.privacyBlocked = privacyBlocked;
    }

    @Override
    public final void connect() throws IOException {
        // Methods without parameters pass an empty array; for void methods the value returned by
        // accessDispatch is discarded.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14618886)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14618886);
            return;
        }
        // The guard runs before delegate.connect(), so if it throws, the delegate is never asked
        // to connect; swapping these two lines would let the connection open first.
        PrivacyForbiddenException.throwBlackException(privacyBlocked);
        delegate.connect();
    }

    @Override
    public final Object getContent() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11824049)) {
            // Object-returning methods hand back the dispatched result unchanged; typed methods
            // below cast it, and primitive ones unbox it.
            return PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11824049);
        }
        // Gated like connect, because with the standard library reading the content reads the
        // response body.
        PrivacyForbiddenException.throwBlackException(privacyBlocked);
        return delegate.getContent();
    }

    @Override
    public final String getHeaderField(int pos) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pos)}, this, changeQuickRedirect, 12157493)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(pos)}, this, changeQuickRedirect, 12157493);
        }
        // Header reads by index are forwarded without consulting privacyBlocked; what any index,
        // including an out-of-range one, returns is decided by the delegate.
        return delegate.getHeaderField(pos);
    }

    @Override
    public final InputStream getInputStream() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 434820)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 434820);
        }
        // Response body access is gated; once past the guard the caller reads the delegate's own
        // stream, so closing it and calling disconnect on this wrapper both act on the same
        // underlying connection.
        PrivacyForbiddenException.throwBlackException(privacyBlocked);
        return delegate.getInputStream();
    }

    @Override
    public final OutputStream getOutputStream() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14260414)) {
            return (OutputStream) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14260414);
        }
        // Request body access is gated the same way, so a blocked wrapper hands out no stream to
        // write to, while streaming modes set through the unguarded setters still reach the
        // delegate.
        PrivacyForbiddenException.throwBlackException(privacyBlocked);
        return delegate.getOutputStream();
    }

    @Override
    public final Permission getPermission() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1687910)) {
            return (Permission) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1687910);
        }
        // Gated together with the I/O calls, even though it only reports the permission the
        // delegate needs in order to connect.
        PrivacyForbiddenException.throwBlackException(privacyBlocked);
        return delegate.getPermission();
    }

    @Override
    public final int getResponseCode() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9983377)) {
            // The boxed Integer from dispatch is unboxed with intValue(), so a null dispatch
            // result would raise NullPointerException here; the same holds for every primitive
            // getter below.
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9983377)).intValue();
        }
        // With the standard library, reading the response code connects implicitly, so the guard
        // has to come before the delegate call, just as in connect.
        PrivacyForbiddenException.throwBlackException(privacyBlocked);
        return delegate.getResponseCode();
    }

    @Override
    public final String getResponseMessage() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10573760)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10573760);
        }
        PrivacyForbiddenException.throwBlackException(privacyBlocked);
        // Gated for the same reason as getResponseCode, because the message comes from the same
        // status line.
        return delegate.getResponseMessage();
    }

    @Override
    public final void setFixedLengthStreamingMode(int contentLength) {
        if (PatchProxy.isSupport(new Object[]{new Integer(contentLength)}, this, changeQuickRedirect, 13749945)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(contentLength)}, this, changeQuickRedirect, 13749945);
            return;
        }
        // Forwarded without the guard; with the standard class the delegate throws
        // IllegalStateException if it is already connected, so this has to be called before the
        // output stream is obtained.
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public final String getHeaderField(String field) {
        if (PatchProxy.isSupport(new Object[]{field}, this, changeQuickRedirect, 11624409)) {
            return (String) PatchProxy.accessDispatch(new Object[]{field}, this, changeQuickRedirect, 11624409);
        }
        // Lookup by name is forwarded without the guard; how case and missing fields are handled
        // is left to the delegate.
        return delegate.getHeaderField(field);
    }

    /**
     * The annotation restricts this long overload to KITKAT and later; callers on older releases
     * have to use the int overload above.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public final void setFixedLengthStreamingMode(long contentLength) {
        // A long argument is boxed as Long before dispatch, which matches the Long unboxing used
        // by the long-returning getters.
        if (PatchProxy.isSupport(new Object[]{new Long(contentLength)}, this, changeQuickRedirect, 4619033)) {
            PatchProxy.accessDispatch(new Object[]{new Long(contentLength)}, this, changeQuickRedirect, 4619033);
            return;
        }
        delegate.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public final Object getContent(Class[] classes) throws IOException {
        if (PatchProxy.isSupport(new Object[]{classes}, this, changeQuickRedirect, 166737)) {
            return PatchProxy.accessDispatch(new Object[]{classes}, this, changeQuickRedirect, 166737);
        }
        PrivacyForbiddenException.throwBlackException(privacyBlocked);
        // The array of acceptable classes is passed unchanged both to dispatch and to the
        // delegate, which picks the first type it can produce.
        return delegate.getContent(classes);
    }

    @Override
    public final void addRequestProperty(String field, String value) {
        if (PatchProxy.isSupport(new Object[]{field, value}, this, changeQuickRedirect, 7063773)) {
            PatchProxy.accessDispatch(new Object[]{field, value}, this, changeQuickRedirect, 7063773);
            return;
        }
        // Headers are added on the delegate, so getRequestProperties and getRequestProperty below
        // read back what was set here.
        delegate.addRequestProperty(field, value);
    }

    @Override
    public final void disconnect() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2011962)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2011962);
            return;
        }
        // disconnect is never gated, so a blocked wrapper can still release whatever the delegate
        // holds.
        delegate.disconnect();
    }

    @Override
    public final boolean getAllowUserInteraction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6181088)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6181088)).booleanValue();
        }
        // From here on, plain getters forward to the delegate with no guard and no caching, so
        // each value reflects the delegate's current state at the time of the call.
        return delegate.getAllowUserInteraction();
    }

    @Override
    public final int getConnectTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2729137)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2729137)).intValue();
        }
        // Value is in milliseconds; with the standard class zero means no timeout.
        return delegate.getConnectTimeout();
    }

    @Override
    public final String getContentEncoding() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13312078)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13312078);
        }
        return delegate.getContentEncoding();
    }

    @Override
    public final int getContentLength() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11503359)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11503359)).intValue();
        }
        return delegate.getContentLength();
    }

    /**
     * The annotation restricts this to N and later; on older releases getContentLength above is
     * the option, and it returns an int.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public final long getContentLengthLong() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14153951)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14153951)).longValue();
        }
        return delegate.getContentLengthLong();
    }

    @Override
    public final String getContentType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10773022)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10773022);
        }
        return delegate.getContentType();
    }

    @Override
    public final long getDate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9894077)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9894077)).longValue();
        }
        // With the standard library this, like getExpiration and getLastModified below, is read
        // from the delegate's response headers, and 0 means the field is unknown.
        return delegate.getDate();
    }

    @Override
    public final boolean getDefaultUseCaches() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8520343)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8520343)).booleanValue();
        }
        return delegate.getDefaultUseCaches();
    }

    @Override
    public final boolean getDoInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 680127)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 680127)).booleanValue();
        }
        return delegate.getDoInput();
    }

    @Override
    public final boolean getDoOutput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 5837310)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 5837310)).booleanValue();
        }
        return delegate.getDoOutput();
    }

    @Override
    public final InputStream getErrorStream() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10133909)) {
            return (InputStream) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10133909);
        }
        // Forwarded without the guard, unlike getInputStream, so it reaches the delegate even when
        // privacyBlocked is set.
        return delegate.getErrorStream();
    }

    @Override
    public final long getExpiration() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13954990)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13954990)).longValue();
        }
        return delegate.getExpiration();
    }

    @Override
    public final long getHeaderFieldDate(String field, long newValue) {
        if (PatchProxy.isSupport(new Object[]{field, new Long(newValue)}, this, changeQuickRedirect, 4052967)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{field, new Long(newValue)}, this, changeQuickRedirect, 4052967)).longValue();
        }
        // newValue is passed as the delegate's default; with the standard class it is returned
        // when the field is missing or cannot be parsed as a date.
        return delegate.getHeaderFieldDate(field, newValue);
    }

    @Override
    public final int getHeaderFieldInt(String field, int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{field, new Integer(defaultValue)}, this, changeQuickRedirect, 14522232)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{field, new Integer(defaultValue)}, this, changeQuickRedirect, 14522232)).intValue();
        }
        // defaultValue comes back from the delegate when the field is absent or cannot be parsed
        // as an int; for example a value of "abc" yields defaultValue.
        return delegate.getHeaderFieldInt(field, defaultValue);
    }

    @Override
    public final String getHeaderFieldKey(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, 10528943)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, 10528943);
        }
        // Index-based key lookup pairs with getHeaderField(int) above; both are forwarded with the
        // same index and neither is gated.
        return delegate.getHeaderFieldKey(position);
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public final long getHeaderFieldLong(String name, long Default) {
        if (PatchProxy.isSupport(new Object[]{name, new Long(Default)}, this, changeQuickRedirect, 2301302)) {
            return ((Long) PatchProxy.accessDispatch(new Object[]{name, new Long(Default)}, this, changeQuickRedirect, 2301302)).longValue();
        }
        return delegate.getHeaderFieldLong(name, Default);
    }

    @Override
    public final Map<String, List<String>> getHeaderFields() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10013161)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10013161);
        }
        // The map comes straight from the delegate, so whether it can be modified is decided
        // there.
        return delegate.getHeaderFields();
    }

    @Override
    public final long getIfModifiedSince() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13054847)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13054847)).longValue();
        }
        return delegate.getIfModifiedSince();
    }

    @Override
    public final boolean getInstanceFollowRedirects() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10992289)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10992289)).booleanValue();
        }
        // Redirect handling is owned by the delegate, so this reports the delegate's setting
        // rather than any inherited field.
        return delegate.getInstanceFollowRedirects();
    }

    @Override
    public final long getLastModified() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 148598)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 148598)).longValue();
        }
        return delegate.getLastModified();
    }

    @Override
    public final int getReadTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14394520)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14394520)).intValue();
        }
        return delegate.getReadTimeout();
    }

    @Override
    public final String getRequestMethod() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2333521)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2333521);
        }
        return delegate.getRequestMethod();
    }

    @Override
    public final Map<String, List<String>> getRequestProperties() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2046950)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2046950);
        }
        // Reads back the delegate's request headers, including those added through
        // addRequestProperty and setRequestProperty on this wrapper.
        return delegate.getRequestProperties();
    }

    @Override
    public final String getRequestProperty(String field) {
        if (PatchProxy.isSupport(new Object[]{field}, this, changeQuickRedirect, 1105502)) {
            return (String) PatchProxy.accessDispatch(new Object[]{field}, this, changeQuickRedirect, 1105502);
        }
        return delegate.getRequestProperty(field);
    }

    @Override
    public final URL getURL() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6930127)) {
            return (URL) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6930127);
        }
        // Returns the delegate's URL, not the inherited url field set by the constructor, so the
        // two can differ if the delegate reports a different URL.
        return delegate.getURL();
    }

    @Override
    public final boolean getUseCaches() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14196311)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14196311)).booleanValue();
        }
        return delegate.getUseCaches();
    }

    @Override
    public final void setAllowUserInteraction(boolean newValue) {
        // The boolean is encoded as a Byte for dispatch just as in the constructor, and the
        // original boolean is forwarded to the delegate.
        if (PatchProxy.isSupport(new Object[]{new Byte(newValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3325567)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(newValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 3325567);
            return;
        }
        delegate.setAllowUserInteraction(newValue);
    }

    @Override
    public final void setChunkedStreamingMode(int chunkLength) {
        if (PatchProxy.isSupport(new Object[]{new Integer(chunkLength)}, this, changeQuickRedirect, 15825305)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(chunkLength)}, this, changeQuickRedirect, 15825305);
            return;
        }
        // Chunk length goes straight to the delegate, which decides how zero or negative values
        // are treated.
        delegate.setChunkedStreamingMode(chunkLength);
    }

    @Override
    public final void setConnectTimeout(int timeoutMillis) {
        if (PatchProxy.isSupport(new Object[]{new Integer(timeoutMillis)}, this, changeQuickRedirect, 15669316)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(timeoutMillis)}, this, changeQuickRedirect, 15669316);
            return;
        }
        // With the standard class a negative value makes the delegate throw
        // IllegalArgumentException, and that exception reaches the caller unchanged.
        delegate.setConnectTimeout(timeoutMillis);
    }

    @Override
    public final void setDefaultUseCaches(boolean newValue) {
        if (PatchProxy.isSupport(new Object[]{new Byte(newValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11978298)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(newValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 11978298);
            return;
        }
        delegate.setDefaultUseCaches(newValue);
    }

    @Override
    public final void setDoInput(boolean newValue) {
        if (PatchProxy.isSupport(new Object[]{new Byte(newValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8491903)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(newValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 8491903);
            return;
        }
        // Request flags such as doInput and doOutput are stored only on the delegate; the
        // inherited fields of this wrapper are left untouched.
        delegate.setDoInput(newValue);
    }

    @Override
    public final void setDoOutput(boolean newValue) {
        if (PatchProxy.isSupport(new Object[]{new Byte(newValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2212654)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(newValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 2212654);
            return;
        }
        delegate.setDoOutput(newValue);
    }

    @Override
    public final void setIfModifiedSince(long newValue) {
        if (PatchProxy.isSupport(new Object[]{new Long(newValue)}, this, changeQuickRedirect, 3296890)) {
            PatchProxy.accessDispatch(new Object[]{new Long(newValue)}, this, changeQuickRedirect, 3296890);
            return;
        }
        // The timestamp goes to the delegate, and getIfModifiedSince above reads it back from
        // there.
        delegate.setIfModifiedSince(newValue);
    }

    @Override
    public final void setInstanceFollowRedirects(boolean followRedirects) {
        if (PatchProxy.isSupport(new Object[]{new Byte(followRedirects ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13836663)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(followRedirects ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 13836663);
            return;
        }
        delegate.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public final void setReadTimeout(int timeoutMillis) {
        if (PatchProxy.isSupport(new Object[]{new Integer(timeoutMillis)}, this, changeQuickRedirect, 11631576)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(timeoutMillis)}, this, changeQuickRedirect, 11631576);
            return;
        }
        // Same millisecond rules as setConnectTimeout; the delegate rejects negative values.
        delegate.setReadTimeout(timeoutMillis);
    }

    @Override
    public final void setRequestMethod(String method) throws ProtocolException {
        if (PatchProxy.isSupport(new Object[]{method}, this, changeQuickRedirect, 4277070)) {
            PatchProxy.accessDispatch(new Object[]{method}, this, changeQuickRedirect, 4277070);
            return;
        }
        // Any ProtocolException comes from the delegate; when the dispatch branch is taken, the
        // delegate is not called at all.
        delegate.setRequestMethod(method);
    }

    @Override
    public final void setRequestProperty(String field, String newValue) {
        if (PatchProxy.isSupport(new Object[]{field, newValue}, this, changeQuickRedirect, 12416994)) {
            PatchProxy.accessDispatch(new Object[]{field, newValue}, this, changeQuickRedirect, 12416994);
            return;
        }
        // Unlike addRequestProperty, this replaces earlier values for the same field on the
        // delegate.
        delegate.setRequestProperty(field, newValue);
    }

    @Override
    public final void setUseCaches(boolean newValue) {
        if (PatchProxy.isSupport(new Object[]{new Byte(newValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 431314)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(newValue ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 431314);
            return;
        }
        // Applies only to the delegate's own use of caches; setDefaultUseCaches above forwards
        // separately.
        delegate.setUseCaches(newValue);
    }

    @Override
    public final String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15514419)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15514419);
        }
        // Returns the delegate's description, so logs show the underlying connection rather than
        // this wrapper.
        return delegate.toString();
    }

    @Override
    public final boolean usingProxy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8883841)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8883841)).booleanValue();
        }
        // Reports whether the delegate is going through a proxy; with the standard class this is
        // meaningful only once it has connected.
        return delegate.usingProxy();
    }
}
