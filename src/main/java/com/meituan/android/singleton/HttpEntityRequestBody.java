/*
 * Presents an Apache HttpEntity as a retrofit2 RequestBody so ApacheHttpClientAdapter can send
 * entity-carrying requests. Length and bytes are read from the entity each time they are asked
 * for, while the content type is fixed once in the constructor.
 */
package com.meituan.android.singleton;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.MediaType;
import com.sankuai.meituan.retrofit2.RequestBody;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.http.HttpEntity;

public final class HttpEntityRequestBody extends RequestBody {
    public static ChangeQuickRedirect changeQuickRedirect;
    public HttpEntity entity;
    public String contentType;
    /**
     * Parsed once at class load; used only when neither the caller nor the entity names a type.
     */
    public static final String defaultContentType = MediaType.parse("application/octet-stream").mediaType;

    public HttpEntityRequestBody(HttpEntity httpEntity, String contentType) {
        Object[] args = new Object[]{httpEntity, contentType};
        ChangeQuickRedirect changeQuickRedirect = HttpEntityRequestBody.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 10086979)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 10086979);
        } else {
            this.entity = httpEntity;
            // The caller's value, which is the request's Content-Type header, wins, then the
            // entity's own type, then the octet-stream default. A value that fails normalization
            // leaves contentType null instead of falling through, so an unparseable header gives
            // null even when the entity has a valid type.
            if (contentType != null) {
                this.contentType = this.normalizeContentType(contentType);
            } else if (httpEntity.getContentType() != null) {
                this.contentType = this.normalizeContentType(httpEntity.getContentType().getValue());
            } else {
                this.contentType = defaultContentType;
            }
        }
    }

    @Override
    public final long contentLength() {

        Object[] args = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect = HttpEntityRequestBody.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 13110166)) {
            return (Long)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 13110166);
        }
        // Apache reports an unknown length as a negative number, which is passed on unchanged.
        return this.entity.getContentLength();
    }

    @Override
    public final String contentType() {
        return this.contentType;
    }

    @Override
    public final void writeTo(OutputStream outputStream) throws IOException {
        Object[] args = new Object[]{outputStream};
        ChangeQuickRedirect changeQuickRedirect = HttpEntityRequestBody.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11954946)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11954946);
        } else {
            // Streams the entity's bytes into the given stream; whether a second write works
            // depends on the entity being repeatable.
            this.entity.writeTo(outputStream);
        }
    }

    // 解析失败或为空时返回 null
    public final String normalizeContentType(String value) {
        Object[] args = new Object[]{value};
        ChangeQuickRedirect changeQuickRedirect = HttpEntityRequestBody.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 503876)) {
            return (String)PatchProxy.accessDispatch(args, this, changeQuickRedirect, 503876);
        }
        String result = null;
        if (TextUtils.isEmpty(value)) return result;
        // Catching Throwable turns any failure into null, including a null parse result that makes
        // toString throw.
        try {
            result = MediaType.parse(value).toString();
            return result;
        }
        catch (Throwable throwable) {
            return result;
        }
    }
}
