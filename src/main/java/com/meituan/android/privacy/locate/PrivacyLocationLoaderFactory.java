/*
 * Creates loaders for one privacy key. Each is a PrivacyLocationLoader that checks "Locate.once"
 * when it starts and otherwise forwards to a LocationDispatcher strategy loader over the master
 * locator. When a lifecycle is set, each loader is registered with it so the page's destroy event
 * resets the loader.
 */
package com.meituan.android.privacy.locate;

import android.content.Context;
import android.os.Looper;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.LocationDispatcher;
import com.meituan.android.common.locate.locator.Locator;
import com.meituan.android.privacy.locate.lifecycle.LifecycleProvider;

/**
 * Location loaders for a business token (privacyKey): the location SDK's strategy loader over the
 * master locator, behind the token's permission; a loader follows the page lifecycle when one is given.
 */
public class PrivacyLocationLoaderFactory implements LocationLoaderFactory, LocateCallback {
    public final String privacyKey;
    public final MasterLocator locator;
    public final LifecycleProvider lifecycle;

    public PrivacyLocationLoaderFactory(String privacyKey, MasterLocator locator, LifecycleProvider lifecycle) {
        this.privacyKey = privacyKey;
        this.locator = locator;
        this.lifecycle = lifecycle;
    }

    @Override
    public Loader<MtLocation> createMtLocationLoader(Context context, LoadStrategy strategy, LoadConfig config) {
        // Defaults to the main looper, so the dispatcher and its results run there.
        return createMtLocationLoaderOnLooper(context, strategy, config, Looper.getMainLooper());
    }

    /** Null without a context. */
    @Override
    public Loader<MtLocation> createMtLocationLoaderOnLooper(Context context, LoadStrategy strategy, LoadConfig config, Looper looper) {
        if (context == null) {
            return null;
        }
        // Only a Locator carries an appKey. Any other MasterLocator passes null to the dispatcher.
        String appKey = locator instanceof Locator ? ((Locator) locator).appKey : null;
        PrivacyLocationLoader loader = new PrivacyLocationLoader(context, privacyKey,
                LocationDispatcher.create(context, strategy, config, locator, appKey, looper));
        if (lifecycle != null) {
            // Registering here is what lets onDestroy reset the loader. Without a lifecycle,
            // resetting is left to the caller.
            lifecycle.addListener(loader);
        }
        return loader;
    }
}
