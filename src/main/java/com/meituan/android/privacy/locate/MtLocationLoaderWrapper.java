/*
 * Makes PrivacyLocationLoaderFactory instances bound to a page lifecycle. forActivity looks up the
 * activity's lifecycle through RequestManagerRetriever, and forLifecycle takes one from the
 * caller. createLoader then hands off to the inherited loader creation on the main looper.
 */
package com.meituan.android.privacy.locate;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.Loader;

import com.meituan.android.common.locate.LoadConfig;
import com.meituan.android.common.locate.MasterLocator;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.privacy.locate.lifecycle.LifecycleProvider;
import com.meituan.android.privacy.locate.lifecycle.RequestManagerRetriever;

/**
 * Location loader factory of a page: forActivity() for an activity, forLifecycle() for a caller-held lifecycle.
 */
public final class MtLocationLoaderWrapper extends PrivacyLocationLoaderFactory {
    public MtLocationLoaderWrapper(String token, MasterLocator locator, LifecycleProvider lifecycle) {
        super(token, locator, lifecycle);
    }

    /** Null without an activity. */
    public static MtLocationLoaderWrapper forActivity(Activity activity, String token, MasterLocator locator) {
        if (activity == null) {
            return null;
        }
        // Whatever lifecycle the retriever returns for this activity receives each created loader
        // as a listener, so the page's destroy event resets it.
        return new MtLocationLoaderWrapper(token, locator, RequestManagerRetriever.getInstance().get(activity));
    }

    public static MtLocationLoaderWrapper forLifecycle(LifecycleProvider lifecycle, String token, MasterLocator locator) {
        // A null lifecycle is accepted. Loaders are then not reset automatically, and the caller
        // must reset them.
        return new MtLocationLoaderWrapper(token, locator, lifecycle);
    }

    public Loader<MtLocation> createLoader(Context context, LoadStrategy strategy, LoadConfig config) {
        // Same as createMtLocationLoader, so the dispatcher runs on the main looper.
        return createMtLocationLoader(context, strategy, config);
    }
}
