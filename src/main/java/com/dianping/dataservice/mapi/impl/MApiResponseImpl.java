/*
 * Immutable holder of one MAPI answer: the constructor stores each value as given, arrays and
 * lists included, and the accessors return them unchanged. The error slot is an untyped Object, so
 * message() narrows it for callers that only care about server messages.
 */
package com.dianping.dataservice.mapi.impl;

import org.apache.http.NameValuePair;
import com.dianping.dataservice.mapi.MApiResponse;
import com.dianping.model.SimpleMsg;

import java.util.List;

/**
 * A MAPI response; message() is the error when the server sent a SimpleMsg.
 */
public class MApiResponseImpl implements MApiResponse {

    public final int statusCode;
    public final Object result;
    public final List<NameValuePair> headers;
    public final byte[] rawData;
    public final Object error;
    public final boolean isCache;
    public final long lastCacheTime;

    public MApiResponseImpl(int statusCode, Object result, List<NameValuePair> headers, byte[] rawData, Object error,
                            boolean isCache, long lastCacheTime) {
        this.statusCode = statusCode;
        this.result = result;
        this.headers = headers;
        this.rawData = rawData;
        this.error = error;
        this.isCache = isCache;
        this.lastCacheTime = lastCacheTime;
    }

    @Override
    public int statusCode() {
        return statusCode;
    }

    @Override
    public List<NameValuePair> headers() {
        return headers;
    }

    @Override
    public Object result() {
        return result;
    }

    public byte[] rawData() {
        return rawData;
    }

    public Object error() {
        return error;
    }

    public boolean isCache() {
        return isCache;
    }

    public long lastCacheTime() {
        return lastCacheTime;
    }

    /**
     * Any error that is not a SimpleMsg, including null, yields null here, while error() still
     * returns it; a caller has to check both to see every failure.
     */
    @Override
    public SimpleMsg message() {
        return error instanceof SimpleMsg ? (SimpleMsg) error : null;
    }
}
