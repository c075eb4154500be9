/*
 * Exposes a singleton through the nested SingletonHolder class, created on first access; each
 * holder owns a DefaultUuidProvider built in its constructor.
 */
package com.meituan.android.common.horn.extra.uuid;

public final class UuidProviderHolder {
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
    public static final class SingletonHolder {
        public static final UuidProviderHolder INSTANCE = new UuidProviderHolder();
    }

    public DefaultUuidProvider provider;

    public UuidProviderHolder(){
        provider = new DefaultUuidProvider();
    }
}
