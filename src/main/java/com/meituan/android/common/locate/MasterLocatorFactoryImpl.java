package com.meituan.android.common.locate;

import com.meituan.android.common.locate.locator.Locator;

import android.content.Context;

import com.sankuai.meituan.retrofit2.raw.RawCall;

import org.apache.http.client.HttpClient;

/**
 * Builds the process's master locator: the tree's Locator, which follows the system providers
 * for its listeners and knows the last fix (the providers' last known one before any update).
 */
public class MasterLocatorFactoryImpl implements MasterLocatorFactory {
    @Override
    public MasterLocator createMasterLocator(Context context, RawCall.Factory callFactory, String appKey, int mode) {
        return Locator.getInstance(context, appKey);
    }

    @Override
    public MasterLocator createMasterLocator(Context context, HttpClient httpClient, RawCall.Factory callFactory, String appKey, int type, int mode) {
        return Locator.getInstance(context, appKey);
    }
}
