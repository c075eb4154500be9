/*
 * Declares two ways to create the master locator: one takes a raw call factory, and the other also
 * takes an HTTP client and a type.
 */
package com.meituan.android.common.locate;

import android.content.Context;

import com.sankuai.meituan.retrofit2.raw.RawCall;

import org.apache.http.client.HttpClient;

/**
 * Builds the process's locator.
 */
public interface MasterLocatorFactory {
    MasterLocator createMasterLocator(Context context, RawCall.Factory callFactory, String appKey, int mode);

    MasterLocator createMasterLocator(Context context, HttpClient httpClient, RawCall.Factory callFactory, String appKey, int type, int mode);
}
