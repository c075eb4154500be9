package com.meituan.android.common.kitefly.net;

/**
 * Retrofit service of the kitefly log upload; no call of it is made in this app.
 */
public interface INetService {
}
