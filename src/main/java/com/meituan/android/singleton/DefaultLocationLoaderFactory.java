/*
 * Location loader factory that layers defaults over PrivacyLocationLoaderFactory. The looper
 * variant fills in a config with a timeout and a business id when the caller passes none; both
 * create methods then delegate to the superclass. The constructor forwards the privacy key and
 * MasterLocator with a null third argument.
 */
package com.meituan.android.singleton;

import android.content.Context;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MtLocation;
import com.meituan.android.common.locate.loader.LoadConfigImpl;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DefaultLocationLoaderFactory extends com.meituan.android.privacy.locate.PrivacyLocationLoaderFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A null config gets a fresh LoadConfigImpl on every call, so edits to one loader's default
     * config never reach another loader.
     */
    @Nullable
    @Override
    public final android.support.v4.content.Loader<MtLocation> createMtLocationLoaderOnLooper(
            Context context,
            LocationLoaderFactory.LoadStrategy strategy,
            com.meituan.android.common.locate.LoadConfig config,
            Looper looper) {
        Object[] args = {context, strategy, config, looper};
        ChangeQuickRedirect changeQuickRedirect = DefaultLocationLoaderFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 11618018)) {
            return (android.support.v4.content.Loader<MtLocation>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 11618018);
        }
        //设置定位超时时间和业务Id
        if (config == null) {
            LoadConfigImpl defaultConfig = new LoadConfigImpl();
            config = defaultConfig;
            defaultConfig.put("locationTimeout", "15000");
            defaultConfig.put("business_id", "biz_default");
        }
        return super.createMtLocationLoaderOnLooper(context, strategy, config, looper);
    }

    public DefaultLocationLoaderFactory(String privacyKey, com.meituan.android.common.locate.MasterLocator locationStrategy) {
        // Java requires super to come first, so the superclass is always built with these
        // arguments, even when the redirect below is dispatched.
        super(privacyKey, locationStrategy, null);
        Object[] args = {privacyKey, locationStrategy, null};
        ChangeQuickRedirect changeQuickRedirect = DefaultLocationLoaderFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 6835915)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, 6835915);
        }
    }

    /**
     * No defaults are applied here: a null config reaches the superclass as null.
     */
    @Nullable
    @Override
    public final android.support.v4.content.Loader<MtLocation> createMtLocationLoader(Context context, LocationLoaderFactory.LoadStrategy strategy, com.meituan.android.common.locate.LoadConfig config) {
        Object[] args = {context, strategy, config};
        ChangeQuickRedirect changeQuickRedirect = DefaultLocationLoaderFactory.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, 2623415)) {
            return (android.support.v4.content.Loader<MtLocation>) PatchProxy.accessDispatch(args, this, changeQuickRedirect, 2623415);
        }
        return super.createMtLocationLoader(context, strategy, config);
    }
}
